/*
 * Keeps read-side records in step with flow lifecycle events: flow rows, per-team daily created
 * and completed counts, tags, comments, error snapshots and reset links. Each project overload
 * handles one event type by building a row, or a query and update pair, and passing it to the
 * matching writer. Every stored time is the event context's timestamp rather than the wall clock.
 * Private helpers hold the shared steps (state change, completed count, system comment, error
 * snapshot) that several events reuse. The error helpers flag a flow's earlier error rows as
 * history before inserting a new one.
 */
package com.quamevex.monitorquery.projector.monitor

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.monitormongo.comment.{CommentRow, CommentWriter}
import com.quamevex.monitormongo.flow.{FlowQuery, FlowRow, FlowUpdate, FlowWriter}
import com.quamevex.monitormongo.flowerror.{FlowErrorRow, FlowErrorWriter}
import com.quamevex.monitormongo.flowsummary.{FlowSummaryQuery, FlowSummaryUpdate, FlowSummaryWriter}
import com.quamevex.prism.enums.{CommentLevel, CommentOrigin, CommentType}
import com.quamevex.valey.enums.FlowState
import com.quamevex.valeystream.stream._
import com.quamevex.monitormongo.flowerror.{FlowErrorQuery, FlowErrorUpdate}
import com.quamevex.monitormongo.flowreset.{FlowResetRow, FlowResetWriter}
import com.quamevex.monitormongo.flowreset.FlowResetQuery
import com.quamevex.monitormongo.tag.{TagQuery, TagRow, TagWriter}
import com.iteration3.smile.JsonConverter._
import scala.language.postfixOps
import play.api.libs.json._

object MonitorFlowProjectorCode extends MonitorProjector.FlowGroup {
  /**
   * Starts the flow in CREATED, with created and last-updated times both set to the event
   * timestamp. A missing team code is stored as an empty string, the same key
   * updateFlowCompletedCount falls back to, so created and completed counts for such flows share
   * one summary row.
   */
  override def project(event: FlowCreated, context: EventContext): Unit = {
    val flowRow = FlowRow(flowId = event.flowId,
      displayId = event.displayId,
      cid = event.cid,
      fqFlowName = event.fqFlowName,
      netName = event.netName,
      teamCode = event.teamCode.getOrElse(""),
      source = event.source,
      flowState = FlowState.CREATED,
      documentData = toDbObject(Json.parse(event.documentData).asInstanceOf[JsObject]),
      createdTime = context.timestamp,
      lastUpdatedTime = context.timestamp,
      createdDate = context.timestamp toCalendarDateIndia,
      parentTaskId = event.parentTaskId,
      priority = event.priority)
    FlowWriter().insert(flowRow)

    // Summary rows are keyed by team code plus the event's calendar date in India time.
    val q = FlowSummaryQuery()
      .teamCode.is(event.teamCode.getOrElse(""))
      .date.is(context.timestamp.toCalendarDateIndia)
    // Adding zero leaves completedToday unchanged while still naming it in the upsert;
    // updateFlowCompletedCount mirrors this with the two fields swapped.
    val u = FlowSummaryUpdate()
      .createdToday.increment(1)
      .completedToday.increment(0)
    FlowSummaryWriter().upsertOne(q, u)
  }

  /**
   * Inserts without checking for an existing row with the same key and value.
   */
  override def project(event: FlowTagAdded, context: EventContext): Unit = {
    val row = TagRow(flowId = event.flowId,
      key = event.key,
      value = event.value)
    TagWriter().insert(row);
  }

  /**
   * Matches on flow and key only, so rows under that key match whatever their value.
   */
  override def project(event: FlowTagRemoved, context: EventContext): Unit = {
    val q = TagQuery()
      .flowId.is(event.flowId)
      .key.is(event.key)
    TagWriter().remove(q);
  }

  /**
   * Narrower than the FlowTagRemoved query: only rows whose key and value both match are removed.
   */
  override def project(event: FlowTagValueRemoved, context: EventContext): Unit = {
    val q = TagQuery()
      .flowId.is(event.flowId)
      .key.is(event.key)
      .value.is(event.value)
    TagWriter().remove(q);
  }

  /**
   * Every state change goes through here, so lastUpdatedTime always moves with the state.
   */
  private def updateFlowState(flowId: ObjectId, flowState: FlowState, ts: DateTime) = {
    val q = FlowQuery().flowId.is(flowId)
    val u = FlowUpdate()
      .flowState.set(flowState)
      .lastUpdatedTime.set(ts)
    FlowWriter().updateOne(q, u)
  }

  /**
   * The date comes from the completion time, not the creation time. A flow created late one day
   * and completed the next adds to createdToday in the first day's row and completedToday in the
   * second's.
   */
  private def updateFlowCompletedCount(teamCode: Option[String], completedTime: DateTime) = {
    val q = FlowSummaryQuery()
      .teamCode.is(teamCode.getOrElse(""))
      .date.is(completedTime toCalendarDateIndia)

    val u = FlowSummaryUpdate().completedToday.increment(1)
      .createdToday.increment(0)
    FlowSummaryWriter().upsertOne(q, u)
  }

  /**
   * The team code is read back from the flow row because the event does not carry it. If no row is
   * found the Option is None, and the count lands under the empty team code.
   */
  override def project(event: FlowCompleted, context: EventContext) {
    updateFlowState(event.flowId, FlowState.COMPLETED, context.timestamp)
    updateFlowCompletedCount(FlowQuery().flowId.is(event.flowId).findOne.map(_.teamCode), context.timestamp)
  }

  /**
   * Same steps as FlowCompleted; child completion counts toward the daily completed total too.
   */
  override def project(event: ChildFlowCompleted, context: EventContext) {
    updateFlowState(event.flowId, FlowState.COMPLETED, context.timestamp)
    updateFlowCompletedCount(FlowQuery().flowId.is(event.flowId).findOne.map(_.teamCode), context.timestamp)
  }

  /**
   * Forced completion is recorded exactly like a normal completion, including the summary count.
   */
  override def project(event: FlowForceCompleted, context: EventContext) {
    updateFlowState(event.flowId, FlowState.COMPLETED, context.timestamp)
    updateFlowCompletedCount(FlowQuery().flowId.is(event.flowId).findOne.map(_.teamCode), context.timestamp)
  }

  override def project(event: ChildFlowForceCompleted, context: EventContext) {
    updateFlowState(event.flowId, FlowState.COMPLETED, context.timestamp)
    updateFlowCompletedCount(FlowQuery().flowId.is(event.flowId).findOne.map(_.teamCode), context.timestamp)
  }

  /**
   * Cancellation only changes state; no summary count is touched.
   */
  override def project(event: FlowCancelled, context: EventContext): Unit = {
    updateFlowState(event.flowId, FlowState.CANCELLED, context.timestamp)
  }

  override def project(event: ChildFlowCancelled, context: EventContext): Unit = {
    updateFlowState(event.flowId, FlowState.CANCELLED, context.timestamp)
  }

  /**
   * Unlike addComment, this stores the commenting user's name and also bumps the flow's
   * lastUpdatedTime.
   */
  override def project(event: CommentAddedToFlow, context: EventContext): Unit = {
    val commentRow = CommentRow(flowId = event.flowId,
      commentType = CommentType.Info,
      userName = event.userName,
      commentedAt = context.timestamp,
      commentLevel = CommentLevel.Flow,
      comment = event.comment)
    CommentWriter().insert(commentRow)

    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate().lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
  }

  /**
   * findOne.get throws when the flow row is absent, so no update is written.
   */
  override def project(event: FlowDocumentUpdated, context: EventContext): Unit = {
    val flowRow = FlowQuery().flowId.is(event.flowId).findOne.get

    val existingOutput: JsObject = fromDbObject(flowRow.documentData)
    val givenOutput: JsObject = Json.parse(event.data).asInstanceOf[JsObject]

    //merge existing output and given output
    val merged = existingOutput ++ givenOutput

    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate()
      .documentData.set(toDbObject(merged))
      .lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)

  }

  override def project(event: FlowPendingCancelled, context: EventContext): Unit = {
    updateFlowState(event.flowId, FlowState.PENDING_CANCELLED, context.timestamp)
  }

  /**
   * The comment records both old and new priority, since the flow row keeps only the new one.
   */
  override def project(event: FlowPriorityChanged, context: EventContext): Unit = {
    val q = FlowQuery().flowId.is(event.flowId)
    val u = FlowUpdate()
      .priority.set(event.to)
      .lastUpdatedTime.set(context.timestamp)
    FlowWriter().updateOne(q, u)
    //add comment 
    addComment(event.flowId, CommentType.Info, s"Flow Priority changed from  ${event.from} to ${event.to}", context.timestamp)
  }

  /**
   * Comments written here carry the system origin id as the user name and do not touch the flow's
   * lastUpdatedTime.
   */
  private def addComment(flowId: ObjectId, commentType: CommentType, reason: String, ts: DateTime) = {
    val commentRow = CommentRow(flowId = flowId,
      commentType = commentType,
      userName = CommentOrigin.System.id,
      commentedAt = ts,
      commentLevel = CommentLevel.Flow,
      comment = reason)
    CommentWriter().insert(commentRow)
  }

  /**
   * All exception handlers run the same three steps: error comment, EXCEPTION_Q state, error
   * snapshot. They differ only in the labelled field placed between the event class name and the
   * summary in the comment.
   */
  override def project(event: FlowGenericException, context: EventContext): Unit = {
    val comment = event.getClass.getSimpleName + " Message: " + event.messageType + " " + event.summary
    //add comment
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)

    //update flow
    updateFlowState(event.flowId, FlowState.EXCEPTION_Q, context.timestamp)

    //add error
    addExceptionQInFlowError(event.flowId, event.details, event.summary, context.timestamp)
  }

  /**
   * The comment names the connector, e.g. "FlowConnectorException ConnectorName: <name>
   * <summary>".
   */
  override def project(event: FlowConnectorException, context: EventContext): Unit = {
    val comment = event.getClass.getSimpleName + " ConnectorName: " + event.connectorName + " " + event.summary
    //add comment
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)

    //update flow
    updateFlowState(event.flowId, FlowState.EXCEPTION_Q, context.timestamp)

    //add error
    addExceptionQInFlowError(event.flowId, event.details, event.summary, context.timestamp)
  }

  /**
   * The comment names the listener's event.
   */
  override def project(event: FlowListenerExceptionOccurred, context: EventContext): Unit = {
    val comment = event.getClass.getSimpleName + " EventName: " + event.eventName + " " + event.summary
    //add comment
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)

    //update flow
    updateFlowState(event.flowId, FlowState.EXCEPTION_Q, context.timestamp)

    //add error
    addExceptionQInFlowError(event.flowId, event.details, event.summary, context.timestamp)
  }

  /**
   * The comment names the task whose input creation failed.
   */
  override def project(event: FlowTaskInputCreationException, context: EventContext): Unit = {
    val comment = event.getClass.getSimpleName + " TaskName: " + event.taskName + " " + event.summary
    //add comment
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)

    //update flow
    updateFlowState(event.flowId, FlowState.EXCEPTION_Q, context.timestamp)

    //add error
    addExceptionQInFlowError(event.flowId, event.details, event.summary, context.timestamp)
  }

  /**
   * Same comment shape as FlowTaskInputCreationException, with the task name as the label.
   */
  override def project(event: TaskCreationException, context: EventContext): Unit = {
    val comment = event.getClass.getSimpleName + " TaskName: " + event.taskName + " " + event.summary
    //add comment
    addComment(event.flowId, CommentType.Error, comment, context.timestamp)

    //update flow
    updateFlowState(event.flowId, FlowState.EXCEPTION_Q, context.timestamp)

    //add error
    addExceptionQInFlowError(event.flowId, event.details, event.summary, context.timestamp)
  }

  /**
   * Only the state changes; the link to a replacement flow arrives separately in FlowResetLinked.
   */
  override def project(event: FlowReset, context: EventContext): Unit = {
    updateFlowState(event.flowId, FlowState.RESET, context.timestamp)
  }

  /**
   * Keeps one link per reset chain. Resetting A into B inserts (new=B, old=A); resetting B into C
   * inserts (new=C, old=B) and then removes rows with new=B, dropping (B, A).
   */
  override def project(event: FlowResetLinked, context: EventContext): Unit = {
    val flowReset = FlowResetRow(newFlowId = event.newFlowId,
      oldFlowId = event.flowId)
    FlowResetWriter().insert(flowReset)

    //remove old flow id
    val q = FlowResetQuery().newFlowId.is(event.flowId)
    FlowResetWriter().remove(q)
  }

  /**
   * State is set before the error row is built, but the snapshot copies only the document data and
   * the constraint list.
   */
  override def project(event: FlowExitCheckFailed, context: EventContext): Unit = {
    updateFlowState(event.flowId, FlowState.EXIT_Q, context.timestamp)
    addExitQInFlowError(event.flowId, event.constraintList, context.timestamp);
  }

  /**
   * History marking runs before findOne.get. If the flow row is missing, earlier errors are
   * already flagged and the get throws with no new row.
   */
  private def addExitQInFlowError(flowId: ObjectId, constraintList: List[String], timestamp: DateTime): Unit = {
    markErrorAsHistory(flowId)
    val flow = FlowQuery().flowId.is(flowId).findOne.get
    val flowErrorRow = FlowErrorRow(flowId = flowId,
      flowState = FlowState.EXIT_Q,
      documentData = Some(flow.documentData),
      constraintList = constraintList,
      createdTime = timestamp,
      createdDate = timestamp toCalendarDateIndia)
    FlowErrorWriter().insert(flowErrorRow)
  }

  /**
   * Uses find rather than findOne.get, so a missing flow row does not throw. The snapshot copies
   * each matched flow's current document data.
   */
  private def addExceptionQInFlowError(flowId: ObjectId, details: String, summary: String, timestamp: DateTime): Unit = {
    markErrorAsHistory(flowId)
    FlowQuery().flowId.is(flowId).find.map { flow =>
      {
        val flowErrorRow = FlowErrorRow(flowId = flowId,
          flowState = FlowState.EXCEPTION_Q,
          documentData = Some(flow.documentData),
          details = Some(details),
          summary = Some(summary),
          createdTime = timestamp,
          createdDate = timestamp toCalendarDateIndia)
        FlowErrorWriter().insert(flowErrorRow)
      }

    }
  }

  /**
   * updateMulti flags every error row for the flow, exit and exception alike, not just the latest.
   */
  private def markErrorAsHistory(flowId: ObjectId) {
    val errorQ = FlowErrorQuery().flowId.is(flowId)
    val errorU = FlowErrorUpdate().isHistory.set(true)
    FlowErrorWriter().updateMulti(errorQ, errorU)
  }
}
