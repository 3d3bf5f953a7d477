/*
 * Answers false for every event context, so no event counts as already projected.
 */
package com.quamevex.monitorquery.projector.monitor

import com.iteration3.smile.stream._
import MonitorProjector._

object MonitorProjectorChecker extends Checker{
  override def alreadyProjected(context: EventContext) = false
}
