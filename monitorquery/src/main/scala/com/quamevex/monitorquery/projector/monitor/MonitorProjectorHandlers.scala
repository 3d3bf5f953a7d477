/*
 * Routes monitor-projection work: the object implements MonitorProjector.Handlers by forwarding
 * every call to another object, without adding any logic or state of its own. Duplicate checks go
 * to MonitorProjectorChecker, and failures go to MonitorProjectorExceptionHandler. Each event type
 * has its own project overload. Flow-level events go to MonitorFlowProjectorCode, and task-level
 * events go to MonitorTaskProjectorCode. Scala picks the overload from the argument's static type,
 * so each body passes the same narrowed event and context straight to the matching overload in the
 * target object.
 */
package com.quamevex.monitorquery.projector.monitor

import com.iteration3.smile.query.ProjectionEHStrategy
import com.iteration3.smile.stream.EventContext
import com.quamevex.valeystream.stream.{ChildFlowCancelled, ChildFlowCompleted, ChildFlowForceCompleted, ChildTaskCancelled, ChildTaskCompleted, ChildTaskForceCompleted, CommentAddedToFlow, CommentAddedToTask, FlowCancelled, FlowCompleted, FlowConnectorException, FlowCreated, FlowDocumentUpdated, FlowExitCheckFailed, FlowForceCompleted, FlowGenericException, FlowListenerExceptionOccurred, FlowPendingCancelled, FlowPriorityChanged, FlowReset, FlowResetLinked, FlowTagAdded, FlowTagRemoved, FlowTagValueRemoved, FlowTaskInputCreationException, ResourceUnavailble, TaskAllocated, TaskCancelled, TaskCompleted, TaskCreated, TaskCreationException, TaskDeallocated, TaskExecutionException, TaskExitCheckFailed, TaskForceCompleted, TaskGenericException, TaskListenerExceptionOccurred, TaskMapException, TaskOutputSaved, TaskPendingCancelled, TaskPriorityChanged, TaskReassigned, TaskReduceException, TaskReset, TaskStarted, TaskTagAdded, TaskTagRemoved, TaskTagValueRemoved, TaskToBeAllocatedBySupervisor, TaskToBePulled, ValeyStreamEvent}

/**
 * The object is stateless, and every member forwards its arguments unchanged. Any change in
 * behaviour therefore belongs in the checker, the exception handler or one of the two
 * projector-code objects, not here.
 */
object MonitorProjectorHandlers extends MonitorProjector.Handlers {
  /**
   * Returns exactly what MonitorProjectorChecker reports for this context. Only the context is
   * examined, not the event.
   */
  def alreadyProjected(context: EventContext): Boolean =
    MonitorProjectorChecker.alreadyProjected(context)

  /**
   * Hands the event, its context and the throwable to MonitorProjectorExceptionHandler, and
   * returns whichever ProjectionEHStrategy that handler picks.
   */
  def handleException(event: ValeyStreamEvent, context: EventContext, throwable: Throwable): ProjectionEHStrategy =
    MonitorProjectorExceptionHandler.handleException(event, context, throwable)

  // Flow Handlers.
  def project(event: FlowCreated, context: EventContext): Unit =
    // Flow events, including child-flow and exception-named events, go to
    // MonitorFlowProjectorCode. If a case is added here, a project overload for that exact event
    // type must exist there, or this call will not compile.
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowTagAdded, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowTagRemoved, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowTagValueRemoved, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowCompleted, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  /**
   * Child-flow events go to the flow projector code, the same as their parent-level counterparts,
   * not to the task code.
   */
  def project(event: ChildFlowCompleted, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowForceCompleted, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: ChildFlowForceCompleted, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowCancelled, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: ChildFlowCancelled, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowReset, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowResetLinked, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: CommentAddedToFlow, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowDocumentUpdated, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowPendingCancelled, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowPriorityChanged, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowExitCheckFailed, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  /**
   * Although named as exceptions, these event types reach this object through project like any
   * other event, not through handleException, which receives a Throwable instead.
   */
  def project(event: FlowGenericException, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowConnectorException, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowListenerExceptionOccurred, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  def project(event: FlowTaskInputCreationException, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  /**
   * Despite its Task prefix, TaskCreationException is routed to MonitorFlowProjectorCode, not to
   * the task group below. Moving it would change which object projects it.
   */
  def project(event: TaskCreationException, context: EventContext): Unit =
    MonitorFlowProjectorCode.project(event, context)

  // Task Handlers.
  def project(event: TaskCreated, context: EventContext): Unit =
    // Task events go to MonitorTaskProjectorCode in the same one-to-one way, each overload passing
    // its specific event type through.
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskTagAdded, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskTagRemoved, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskTagValueRemoved, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskToBeAllocatedBySupervisor, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  /**
   * ResourceUnavailble is the event type's name as declared in the imported stream package, so it
   * must be spelled this way to match.
   */
  def project(event: ResourceUnavailble, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskToBePulled, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskAllocated, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskStarted, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskOutputSaved, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskCompleted, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskForceCompleted, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  /**
   * Child-task completion and cancellation events are projected by the task code, mirroring how
   * child-flow events go to the flow code.
   */
  def project(event: ChildTaskForceCompleted, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: ChildTaskCompleted, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: ChildTaskCancelled, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: CommentAddedToTask, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskCancelled, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskReset, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskPendingCancelled, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskPriorityChanged, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskDeallocated, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskReassigned, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskExitCheckFailed, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  /**
   * Task exception events, namely execution, map, reduce, listener and generic, are ordinary
   * projected events handled by the task code. None of them goes through handleException.
   */
  def project(event: TaskExecutionException, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskMapException, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskReduceException, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskListenerExceptionOccurred, context: EventContext): Unit =
    MonitorTaskProjectorCode.project(event, context)

  def project(event: TaskGenericException, context: EventContext): Unit =
    // This last overload closes the task group. Every event type imported from the stream package,
    // except the base ValeyStreamEvent, has exactly one overload in this object.
    MonitorTaskProjectorCode.project(event, context)
}
