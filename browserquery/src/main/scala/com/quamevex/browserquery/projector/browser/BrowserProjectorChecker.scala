/*
 * Answers the projector's already-projected check with false for every event context it is given.
 */
package com.quamevex.browserquery.projector.browser

import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector.Checker

object BrowserProjectorChecker extends Checker {

  override def alreadyProjected(context: EventContext): Boolean = {
    false
  }

}
