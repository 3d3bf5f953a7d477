package com.quamevex.browserquery.projector.browser

import com.iteration3.smile.query.ProjectionEHStrategy
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector.Handlers
import com.quamevex.valeystream.stream.ValeyStreamEvent

/**
 * Routes each stream event type to the projector code for its level: flow events to
 * BrowserFlowProjectorCode, task events to BrowserTaskProjectorCode. Each event type has its own
 * overload, so an event type without one here has no projection path in this object.
 */
object BrowserProjectorHandlers extends Handlers {

  /**
   * Delegates to the checker, which always answers false, so no event is ever reported as already
   * projected.
   */
  def alreadyProjected(context: EventContext) = BrowserProjectorChecker.alreadyProjected(context)

  /**
   * All failures share one strategy whatever the event type; handling one event differently means
   * branching on the event here or in the handler.
   */
  def handleException(event: ValeyStreamEvent, context: EventContext, throwable: Throwable): ProjectionEHStrategy = BrowserProjectorExceptionHandler.handleException(event, context, throwable)

  /**
   * Overloads are picked by the event's static type at compile time, so each line must name the
   * exact event class it routes.
   */
  def project(event: com.quamevex.valeystream.stream.FlowCreated, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  /**
   * Child flow completion, force-completion and cancellation stay with flow projection, unlike the
   * ChildTask events further down.
   */
  def project(event: com.quamevex.valeystream.stream.ChildFlowCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowForceCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.ChildFlowForceCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowCancelled, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.ChildFlowCancelled, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowEnded, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  /**
   * FlowReset and FlowResetLinked are separate event classes and need separate overloads; both go
   * to flow projection.
   */
  def project(event: com.quamevex.valeystream.stream.FlowReset, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowResetLinked, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowGenericException, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowConnectorException, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowListenerExceptionOccurred, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.CommentAddedToFlow, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowDocumentUpdated, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowPendingCancelled, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowTaskInputCreationException, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  /**
   * Despite its Task prefix, TaskCreationException is routed to flow projection, not task
   * projection; moving it changes which projector handles it.
   */
  def project(event: com.quamevex.valeystream.stream.TaskCreationException, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowTagAdded, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowTagRemoved, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.FlowTagValueRemoved, context: com.iteration3.smile.stream.EventContext) = BrowserFlowProjectorCode.project(event, context)
  /**
   * From here on every event goes to BrowserTaskProjectorCode.
   */
  def project(event: com.quamevex.valeystream.stream.TaskCreated, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskToBeAllocatedBySupervisor, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.ResourceUnavailble, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskAllocated, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskStarted, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskMapException, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskReduceException, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskListenerExceptionOccurred, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskOutputSaved, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskForceCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  /**
   * Child task events go to task projection, grouped with task completion rather than with the
   * child flow events.
   */
  def project(event: com.quamevex.valeystream.stream.ChildTaskForceCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.ChildTaskCompleted, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.ChildTaskCancelled, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.CommentAddedToTask, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskGenericException, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskCancelled, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskReset, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskPendingCancelled, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskDeallocated, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskReassigned, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskTagAdded, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskTagRemoved, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: com.quamevex.valeystream.stream.TaskTagValueRemoved, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)
  /**
   * TaskToBePulled is the last routed type; an event class added to the stream needs a line in the
   * matching group.
   */
  def project(event: com.quamevex.valeystream.stream.TaskToBePulled, context: com.iteration3.smile.stream.EventContext) = BrowserTaskProjectorCode.project(event, context)

}
