/*
 * Collects every callback the browser projector needs in one object, each a one-line delegation.
 * The already-projected check and exception handling pass straight through to
 * BrowserProjectorChecker and BrowserProjectorExceptionHandler. Each event class has its own
 * project overload, chosen at compile time from the argument's static type: flow events, plus
 * TaskCreationException, go to BrowserFlowProjectorCode, and task events go to
 * BrowserTaskProjectorCode. Return types are inferred from those targets, so changing a target's
 * result type changes this object's signatures too.
 */
package com.quamevex.browserquery.projector.browser

import com.iteration3.smile.query.ProjectionEHStrategy
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector.Handlers
import com.quamevex.valeystream.stream._

/**
 * Declares no fields, so it holds no state of its own between calls.
 */
object BrowserProjectorHandlers extends Handlers {

  /**
   * With the checker as it stands, this yields false for any context, so nothing is reported as
   * already projected.
   */
  def alreadyProjected(context: EventContext) = BrowserProjectorChecker.alreadyProjected(context)

  /**
   * Every projection failure therefore prints its stack trace and answers StopNowStartLater(300);
   * the event and context are not consulted.
   */
  def handleException(event: ValeyStreamEvent, context: EventContext, throwable: Throwable): ProjectionEHStrategy = BrowserProjectorExceptionHandler.handleException(event, context, throwable)

  /**
   * Lines from here through FlowTagValueRemoved forward flow events unchanged to the flow code,
   * including child-flow completions and cancellations, resets, exceptions, comments, document
   * updates and tags. A new flow event type needs both an overload here and one there that accepts
   * it.
   */
  def project(event: FlowCreated, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowCompleted, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: ChildFlowCompleted, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowForceCompleted, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: ChildFlowForceCompleted, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowCancelled, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: ChildFlowCancelled, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowEnded, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowReset, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowResetLinked, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowGenericException, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowConnectorException, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowListenerExceptionOccurred, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: CommentAddedToFlow, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowDocumentUpdated, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowPendingCancelled, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowTaskInputCreationException, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  /**
   * TaskCreationException is routed to the flow code, unlike the task events below; sending it to
   * BrowserTaskProjectorCode instead would need an overload there that accepts it.
   */
  def project(event: TaskCreationException, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowTagAdded, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowTagRemoved, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  def project(event: FlowTagValueRemoved, context: EventContext) = BrowserFlowProjectorCode.project(event, context)
  /**
   * From here to the end, every overload sends task events to BrowserTaskProjectorCode with the
   * same context, covering creation, allocation, start, map and reduce exceptions, output,
   * completion, cancellation, resets, reassignment, tags and pulling.
   */
  def project(event: TaskCreated, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskToBeAllocatedBySupervisor, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: ResourceUnavailble, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskAllocated, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskStarted, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskMapException, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskReduceException, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskListenerExceptionOccurred, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskOutputSaved, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskCompleted, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskForceCompleted, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: ChildTaskForceCompleted, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: ChildTaskCompleted, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: ChildTaskCancelled, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: CommentAddedToTask, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskGenericException, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskCancelled, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskReset, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskPendingCancelled, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskDeallocated, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskReassigned, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskTagAdded, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskTagRemoved, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  def project(event: TaskTagValueRemoved, context: EventContext) = BrowserTaskProjectorCode.project(event, context)
  /**
   * Last overload; adding a task event type means adding a line like this and an overload in
   * BrowserTaskProjectorCode that accepts it.
   */
  def project(event: TaskToBePulled, context: EventContext) = BrowserTaskProjectorCode.project(event, context)

}
