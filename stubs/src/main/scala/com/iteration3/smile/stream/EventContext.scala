// Stand-in for Smile's stream event context (com.iteration3.smile.stream), not Smile itself.
package com.iteration3.smile.stream

import com.iteration3.smile.DateTime

/** What the stream service hands a projector with each event: here, when the event happened. */
case class EventContext(timestamp: DateTime)
