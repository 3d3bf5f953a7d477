/*
 * Handles any failure during projection by printing the throwable's stack trace and returning a
 * StopNowStartLater strategy with the value 300, whatever the event or context.
 */
package com.quamevex.browserquery.projector.browser

import com.iteration3.smile.query.ProjectionEHStrategy
import com.iteration3.smile.query.ProjectionEHStrategy.StopNowStartLater
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector.ExceptionHandler
import com.quamevex.valeystream.stream.ValeyStreamEvent

object BrowserProjectorExceptionHandler extends ExceptionHandler {

  override def handleException(event: ValeyStreamEvent, context: EventContext, throwable: Throwable): ProjectionEHStrategy = {
    throwable.printStackTrace()
    // stop projecting now and retry later
    StopNowStartLater(300)
  }

}
