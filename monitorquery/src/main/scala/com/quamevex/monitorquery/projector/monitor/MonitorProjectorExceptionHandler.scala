/*
 * Prints the stack trace of any failure, then returns a strategy to stop now and start later.
 */
package com.quamevex.monitorquery.projector.monitor

import com.iteration3.smile.stream._
import com.iteration3.smile.query.ProjectionEHStrategy
import com.quamevex.valeystream.stream.ValeyStreamEvent
import MonitorProjector._

object MonitorProjectorExceptionHandler extends ExceptionHandler {
  override def handleException(event: ValeyStreamEvent, context: EventContext, throwable: Throwable): ProjectionEHStrategy = {
    throwable.printStackTrace()
    // Every throwable gets this same strategy, whatever the event and context.
    ProjectionEHStrategy.StopNowStartLater(300)
  }
}
