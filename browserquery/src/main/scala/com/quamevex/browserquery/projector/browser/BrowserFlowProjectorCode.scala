/*
 * Projects flow lifecycle events into stored rows for flows, tasks, comments and tags. Each
 * `project` overload handles one event type: it builds a query keyed by the event's flowId, pairs
 * it with an update, and writes through the matching writer. Handlers that change a flow's state
 * also copy that state onto the flow's task rows via `updateTaskRowFlowState`. Cancellation and
 * exception handlers also insert a flow-level comment. Every written timestamp comes from the
 * EventContext, not the event, and the only state shared between handlers is the stored rows. So
 * `FlowDocumentUpdated` depends on the row inserted by `FlowCreated`.
 */
package com.quamevex.browserquery.projector.browser

import com.iteration3.smile.{DateTime, JsonConverter, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector.FlowGroup
import com.quamevex.browsermongo.comment.{CommentRow, CommentWriter}
import com.quamevex.browsermongo.flow.{FlowQuery, FlowRow, FlowUpdate, FlowWriter}
import com.quamevex.browsermongo.tag.{TagQuery, TagRow, TagWriter}
import com.quamevex.browsermongo.task.{TaskQuery, TaskUpdate, TaskWriter}
import com.quamevex.prism.enums.{CommentLevel, CommentOrigin, CommentType}
import com.quamevex.valey.enums.FlowState
import com.quamevex.valeystream.stream._
import play.api.libs.json.{JsObject, Json}

object BrowserFlowProjectorCode extends FlowGroup {

  /**
   * Sets flowState on every task row with this flowId and returns the count reported by
   * `updateMulti`; no caller uses it. A flow with no task rows is a no-op.
   */
  private def updateTaskRowFlowState(flowId: ObjectId, flowState: FlowState): Int = {
    val q = TaskQuery().flowId.is(flowId)
    val u = TaskUpdate().flowState.set(flowState)
    TaskWriter().updateMulti(q, u)
  }

  override def project(event: FlowCreated, context: EventContext): Unit = {
    // The row's own id is a fresh ObjectId, separate from `event.flowId`, which is the key that
    // later handlers query on. A missing teamCode is stored as an empty string. `documentData`
    // must parse as a JSON object: malformed text makes `Json.parse` throw, and a non-object value
    // makes the cast fail. The one context timestamp fills all three time fields, the last
    // converted by `toCalendarDateIndia`.
    val row = new FlowRow(
      new ObjectId(),
      event.flowId,
      event.displayId,
      event.cid,
      event.fqFlowName,
      event.netName,
      event.teamCode.getOrElse(""),
      event.source,
      FlowState.CREATED,
      JsonConverter.toDbObject(Json.parse(event.documentData).asInstanceOf[JsObject]),
      context.timestamp,
      context.timestamp,
      context.timestamp.toCalendarDateIndia
    )
    // Nothing checks for an existing row, so projecting the same FlowCreated twice stores two rows
    // with the same flowId.
    FlowWriter().insert(row)
  }

  /**
   * The flow row is written before the task rows, in two separate writes. If the second write
   * fails, the flow shows COMPLETED while its tasks keep their old state.
   */
  override def project(event: FlowCompleted, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.COMPLETED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.COMPLETED)
  }

  /**
   * Handled exactly like FlowCompleted.
   */
  override def project(event: ChildFlowCompleted, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.COMPLETED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.COMPLETED)
  }

  override def project(event: FlowForceCompleted, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.FORCE_COMPLETED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.FORCE_COMPLETED)
  }

  /**
   * Handled exactly like FlowForceCompleted.
   */
  override def project(event: ChildFlowForceCompleted, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.FORCE_COMPLETED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.FORCE_COMPLETED)
  }

  /**
   * Leaves flowState, lastUpdatedTime and the task rows untouched. It only marks the row ended and
   * records the end time and its calendar-date form.
   */
  override def project(event: FlowEnded, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().ended.set(true).endTime.set(context.timestamp).endDate.set(context.timestamp.toCalendarDateIndia)
    FlowWriter().updateOne(q, u)
  }

  /**
   * Builds a system-origin, flow-level comment with both optional links set to None. The insert
   * result is returned, but every caller discards it.
   */
  private def addComment(flowId: ObjectId, commentType: CommentType, reason: String, ts: DateTime) = {
    val row = new CommentRow(
      new ObjectId,
      flowId,
      None,
      None,
      CommentOrigin.System.id,
      ts,
      commentType,
      CommentLevel.Flow,
      reason
    )
    CommentWriter().insert(row)
  }

  override def project(event: FlowCancelled, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.CANCELLED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    // `reason` is optional: with None no comment is written, but the state change and the task
    // update still run.
    event.reason.foreach { reason =>
      addComment(event.flowId, CommentType.Warning, reason, context.timestamp)
    }
    updateTaskRowFlowState(event.flowId, FlowState.CANCELLED)
  }

  override def project(event: ChildFlowCancelled, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.CANCELLED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    event.reason.foreach { reason =>
      addComment(event.flowId, CommentType.Warning, reason, context.timestamp)
    }
    updateTaskRowFlowState(event.flowId, FlowState.CANCELLED)
  }

  /**
   * Unlike `addComment`, the origin field holds the user's name instead of the system origin id,
   * and the type is Info. The flow's lastUpdatedTime is bumped but its state is not changed.
   */
  override def project(event: CommentAddedToFlow, context: EventContext): Unit = {
    val row = new CommentRow(
      new ObjectId,
      event.flowId,
      None,
      None,
      event.userName,
      context.timestamp,
      CommentType.Info,
      CommentLevel.Flow,
      event.comment
    )
    CommentWriter().insert(row)
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
  }

  override def project(event: FlowDocumentUpdated, context: EventContext): Unit = {
    // `.get` throws NoSuchElementException when no flow row exists, so the FlowCreated for this
    // flowId must have been projected first.
    val flowRow = FlowQuery().flowId.is(event.flowId).findOne().get
    val existingOutput = JsonConverter.fromDbObject(flowRow.documentData)
    val givenOutput = Json.parse(event.data).asInstanceOf[JsObject]
    // The merge is shallow, and keys from the event replace existing top-level keys. For example,
    // existing {"a":1,"b":{"x":1}} merged with given {"b":{"y":2}} gives {"a":1,"b":{"y":2}}. The
    // read and the later write are separate calls.
    val merged = existingOutput ++ givenOutput
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().documentData.set(JsonConverter.toDbObject(merged)).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
  }

  override def project(event: FlowPendingCancelled, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.PENDING_CANCELLED).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.PENDING_CANCELLED)
  }

  override def project(event: FlowGenericException, context: EventContext): Unit = {
    // The comment text is the event's simple class name, its messageType and its summary, joined
    // by single spaces. The comment is written before the state moves to EXCEPTION_Q.
    val comment = s"${event.getClass.getSimpleName} ${event.messageType} ${event.summary}"
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.EXCEPTION_Q).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.EXCEPTION_Q)
  }

  override def project(event: FlowConnectorException, context: EventContext): Unit = {
    // Same flow as the generic exception handler; only the middle part of the comment text
    // differs, here the connector name.
    val comment = s"${event.getClass.getSimpleName} ${event.connectorName} ${event.summary}"
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.EXCEPTION_Q).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.EXCEPTION_Q)
  }

  override def project(event: FlowListenerExceptionOccurred, context: EventContext): Unit = {
    // Same exception path, with the event name in the comment text.
    val comment = s"${event.getClass.getSimpleName} ${event.eventName} ${event.summary}"
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.EXCEPTION_Q).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.EXCEPTION_Q)
  }

  override def project(event: FlowTaskInputCreationException, context: EventContext): Unit = {
    // Same exception path, with the task name in the comment text.
    val comment = s"${event.getClass.getSimpleName} ${event.taskName} ${event.summary}"
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.EXCEPTION_Q).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.EXCEPTION_Q)
  }

  override def project(event: TaskCreationException, context: EventContext): Unit = {
    // Same exception path as the other exception handlers, with the task name in the comment text.
    val comment = s"${event.getClass.getSimpleName} ${event.taskName} ${event.summary}"
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.EXCEPTION_Q).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.EXCEPTION_Q)
  }

  override def project(event: FlowTagAdded, context: EventContext): Unit = {
    // Every add inserts a new row with no duplicate check, so one key can hold several values, or
    // the same value twice.
    val row = new TagRow(
      new ObjectId,
      event.flowId,
      None,
      event.key,
      event.value
    )
    TagWriter().insert(row)
  }

  override def project(event: FlowTagRemoved, context: EventContext): Unit = {
    // Removes every tag row for this key, whatever its value.
    val q = TagQuery().flowId.is(event.flowId).key.is(event.key)
    TagWriter().remove(q)
  }

  override def project(event: FlowTagValueRemoved, context: EventContext): Unit = {
    // Removes only the rows whose value also matches, leaving the key's other values in place.
    val q = TagQuery().flowId.is(event.flowId).key.is(event.key).value.is(event.value)
    TagWriter().remove(q)
  }

  /**
   * Resetting uses the same state-update path as completion, with RESET pushed to the task rows as
   * well.
   */
  override def project(event: FlowReset, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().flowState.set(FlowState.RESET).lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    updateTaskRowFlowState(event.flowId, FlowState.RESET)
  }

  // Nothing is projected for this event
  override def project(event: FlowResetLinked, context: EventContext): Unit = {

  }

}
