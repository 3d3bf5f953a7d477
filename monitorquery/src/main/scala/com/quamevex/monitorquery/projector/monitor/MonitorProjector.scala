/*
 * Routes each Valey stream event to its handler in the monitor read model. The traits group the
 * handler signatures into flow events, task events, the already-projected check and the exception
 * hook, and Handlers joins them. `project` first asks whether the context was already projected,
 * then matches the event to its concrete type so the right overload runs. A thrown failure becomes
 * the strategy handleException picks, and the host gets None whenever nothing failed.
 */
package com.quamevex.monitorquery.projector.monitor

import com.iteration3.smile.query.ProjectionEHStrategy
import com.iteration3.smile.stream.EventContext
import com.quamevex.valeystream.stream._

/**
 * The monitor projection as the stream service hosts it: `project` takes each event of the Valey stream with its
 * context and writes the monitor read model through MonitorProjectorHandlers.
 */
object MonitorProjector {

  /**
   * Flow handlers answer Unit; `project` discards the result either way.
   */
  trait FlowGroup {
    def project(event: FlowCreated, context: EventContext): Unit
    def project(event: FlowTagAdded, context: EventContext): Unit
    def project(event: FlowTagRemoved, context: EventContext): Unit
    def project(event: FlowTagValueRemoved, context: EventContext): Unit
    def project(event: FlowCompleted, context: EventContext): Unit
    def project(event: ChildFlowCompleted, context: EventContext): Unit
    def project(event: FlowForceCompleted, context: EventContext): Unit
    def project(event: ChildFlowForceCompleted, context: EventContext): Unit
    def project(event: FlowCancelled, context: EventContext): Unit
    def project(event: ChildFlowCancelled, context: EventContext): Unit
    def project(event: FlowReset, context: EventContext): Unit
    def project(event: FlowResetLinked, context: EventContext): Unit
    def project(event: CommentAddedToFlow, context: EventContext): Unit
    def project(event: FlowDocumentUpdated, context: EventContext): Unit
    def project(event: FlowPendingCancelled, context: EventContext): Unit
    def project(event: FlowPriorityChanged, context: EventContext): Unit
    def project(event: FlowExitCheckFailed, context: EventContext): Unit
    def project(event: FlowGenericException, context: EventContext): Unit
    def project(event: FlowConnectorException, context: EventContext): Unit
    def project(event: FlowListenerExceptionOccurred, context: EventContext): Unit
    def project(event: FlowTaskInputCreationException, context: EventContext): Unit
    /**
     * It is listed with the flow events, so its handler answers Unit like theirs.
     */
    def project(event: TaskCreationException, context: EventContext): Unit
  }

  /** What a task handler answers (a count of rows written, say) is of no use to the host. */
  trait TaskGroup {
    def project(event: TaskCreated, context: EventContext): Any
    def project(event: TaskTagAdded, context: EventContext): Any
    def project(event: TaskTagRemoved, context: EventContext): Any
    def project(event: TaskTagValueRemoved, context: EventContext): Any
    def project(event: TaskToBeAllocatedBySupervisor, context: EventContext): Any
    def project(event: ResourceUnavailble, context: EventContext): Any
    def project(event: TaskToBePulled, context: EventContext): Any
    def project(event: TaskAllocated, context: EventContext): Any
    def project(event: TaskStarted, context: EventContext): Any
    def project(event: TaskOutputSaved, context: EventContext): Any
    def project(event: TaskCompleted, context: EventContext): Any
    def project(event: TaskForceCompleted, context: EventContext): Any
    def project(event: ChildTaskForceCompleted, context: EventContext): Any
    def project(event: ChildTaskCompleted, context: EventContext): Any
    def project(event: ChildTaskCancelled, context: EventContext): Any
    def project(event: CommentAddedToTask, context: EventContext): Any
    def project(event: TaskCancelled, context: EventContext): Any
    def project(event: TaskReset, context: EventContext): Any
    def project(event: TaskPendingCancelled, context: EventContext): Any
    def project(event: TaskPriorityChanged, context: EventContext): Any
    def project(event: TaskDeallocated, context: EventContext): Any
    def project(event: TaskReassigned, context: EventContext): Any
    def project(event: TaskExitCheckFailed, context: EventContext): Any
    def project(event: TaskExecutionException, context: EventContext): Any
    def project(event: TaskMapException, context: EventContext): Any
    def project(event: TaskReduceException, context: EventContext): Any
    def project(event: TaskListenerExceptionOccurred, context: EventContext): Any
    def project(event: TaskGenericException, context: EventContext): Any
  }

  /**
   * Decides from the context alone whether its event was already written, so an event seen before
   * can be skipped; `project` asks this before any handler runs.
   */
  trait Checker {
    def alreadyProjected(context: EventContext): Boolean
  }

  /**
   * Called only from `project`'s catch, with the event, its context and what was thrown. The
   * strategy it answers is what the host receives in Some.
   */
  trait ExceptionHandler {
    def handleException(event: ValeyStreamEvent, context: EventContext, throwable: Throwable): ProjectionEHStrategy
  }

  /**
   * One type covering every method `project` calls on its handlers.
   */
  trait Handlers extends FlowGroup with TaskGroup with Checker with ExceptionHandler

  /**
   * Projects one event; an event already projected, or of a type the monitor read model has no handler for, is
   * passed over. Answers the strategy the host is to follow when projecting it failed.
   */
  def project(event: ValeyStreamEvent, context: EventContext): Option[ProjectionEHStrategy] = {
    // The calls below compile only if MonitorProjectorHandlers offers every project overload plus
    // alreadyProjected and handleException, the same set the Handlers trait gathers.
    val handlers = MonitorProjectorHandlers
    // This check runs outside the try, so a throw from alreadyProjected reaches the host instead
    // of handleException.
    if (handlers.alreadyProjected(context)) None
    else try {
      // Each case binds e at its concrete event type, which makes the compiler pick the matching
      // project overload, and the first matching case wins. A new event type needs an overload in
      // FlowGroup or TaskGroup and a case here, or it falls to the last case.
      event match {
        case e: FlowCreated => handlers.project(e, context)
        case e: FlowTagAdded => handlers.project(e, context)
        case e: FlowTagRemoved => handlers.project(e, context)
        case e: FlowTagValueRemoved => handlers.project(e, context)
        case e: FlowCompleted => handlers.project(e, context)
        case e: ChildFlowCompleted => handlers.project(e, context)
        case e: FlowForceCompleted => handlers.project(e, context)
        case e: ChildFlowForceCompleted => handlers.project(e, context)
        case e: FlowCancelled => handlers.project(e, context)
        case e: ChildFlowCancelled => handlers.project(e, context)
        case e: FlowReset => handlers.project(e, context)
        case e: FlowResetLinked => handlers.project(e, context)
        case e: CommentAddedToFlow => handlers.project(e, context)
        case e: FlowDocumentUpdated => handlers.project(e, context)
        case e: FlowPendingCancelled => handlers.project(e, context)
        case e: FlowPriorityChanged => handlers.project(e, context)
        case e: FlowExitCheckFailed => handlers.project(e, context)
        case e: FlowGenericException => handlers.project(e, context)
        case e: FlowConnectorException => handlers.project(e, context)
        case e: FlowListenerExceptionOccurred => handlers.project(e, context)
        case e: FlowTaskInputCreationException => handlers.project(e, context)
        case e: TaskCreationException => handlers.project(e, context)
        case e: TaskCreated => handlers.project(e, context)
        case e: TaskTagAdded => handlers.project(e, context)
        case e: TaskTagRemoved => handlers.project(e, context)
        case e: TaskTagValueRemoved => handlers.project(e, context)
        case e: TaskToBeAllocatedBySupervisor => handlers.project(e, context)
        case e: ResourceUnavailble => handlers.project(e, context)
        case e: TaskToBePulled => handlers.project(e, context)
        case e: TaskAllocated => handlers.project(e, context)
        case e: TaskStarted => handlers.project(e, context)
        case e: TaskOutputSaved => handlers.project(e, context)
        case e: TaskCompleted => handlers.project(e, context)
        case e: TaskForceCompleted => handlers.project(e, context)
        case e: ChildTaskForceCompleted => handlers.project(e, context)
        case e: ChildTaskCompleted => handlers.project(e, context)
        case e: ChildTaskCancelled => handlers.project(e, context)
        case e: CommentAddedToTask => handlers.project(e, context)
        case e: TaskCancelled => handlers.project(e, context)
        case e: TaskReset => handlers.project(e, context)
        case e: TaskPendingCancelled => handlers.project(e, context)
        case e: TaskPriorityChanged => handlers.project(e, context)
        case e: TaskDeallocated => handlers.project(e, context)
        case e: TaskReassigned => handlers.project(e, context)
        case e: TaskExitCheckFailed => handlers.project(e, context)
        case e: TaskExecutionException => handlers.project(e, context)
        case e: TaskMapException => handlers.project(e, context)
        case e: TaskReduceException => handlers.project(e, context)
        case e: TaskListenerExceptionOccurred => handlers.project(e, context)
        case e: TaskGenericException => handlers.project(e, context)
        // Any other event type does nothing here and, after the match, yields None just as a
        // projected event does.
        case _ =>
      }
      // Success, an already projected event and an unhandled type all answer None, so the host
      // cannot tell them apart by the result.
      None
    } catch {
      // Catches every Throwable, not only Exceptions, wherever in the handler it was thrown;
      // handleException chooses how the host goes on.
      case throwable: Throwable => Some(handlers.handleException(event, context, throwable))
    }
  }
}
