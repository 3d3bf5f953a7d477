/*
 * Projects task lifecycle events from the stream into Mongo read rows: task rows, tags, comments,
 * task-error records and per-user daily completion counts. Each `project` overload takes one event
 * plus its `EventContext`, whose timestamp becomes every time field written, so stored times
 * follow event time rather than processing time. Most handlers build a `TaskQuery` on `taskId` and
 * a `TaskUpdate`, then call `updateOne`. Completion handlers re-read the row to bump a summary
 * counter, and exception or exit handlers flag earlier error records as history before inserting a
 * new one. Handlers using `findOne().get` need the flow or task row to exist already, so
 * `TaskCreated` must be projected before later events for the same task.
 */
package com.quamevex.monitorquery.projector.monitor

import com.iteration3.smile._
import com.iteration3.smile.stream.EventContext
import com.quamevex.monitormongo.comment.{CommentRow, CommentWriter}
import com.quamevex.monitormongo.flow.{FlowQuery, FlowRow}
import com.quamevex.monitormongo.tag.{TagQuery, TagRow, TagWriter}
import com.quamevex.monitormongo.task.{TaskQuery, TaskRow, TaskUpdate, TaskWriter}
import com.quamevex.monitormongo.taskerror.{TaskErrorQuery, TaskErrorRow, TaskErrorUpdate, TaskErrorWriter}
import com.quamevex.monitormongo.usertasksummary.{UserTaskSummaryQuery, UserTaskSummaryUpdate, UserTaskSummaryWriter}
import com.quamevex.prism.enums.{CommentLevel, CommentOrigin, CommentType}
import com.quamevex.valey.enums.{TaskState, TaskType}
import com.quamevex.valeystream.stream._
import play.api.libs.json.{JsObject, Json}

object MonitorTaskProjectorCode extends MonitorProjector.TaskGroup {
  /**
   * Throws `NoSuchElementException` through `.get` when no flow row has been projected for this
   * id, which aborts the `TaskCreated` projection before anything is inserted.
   */
  def getFlow(flowId: ObjectId): FlowRow = FlowQuery().flowId.is(flowId).findOne().get

  /* Task */

  override def project(event: TaskCreated, context: EventContext) = {
    // The flow row supplies `cid`, `teamCode` and `flowStartedDate`, which are copied onto the
    // task row rather than taken from the event.
    val flow = getFlow(event.flowId);
    // `inputData` must parse as a JSON object: `Json.parse` throws on malformed text, and
    // `asInstanceOf[JsObject]` throws `ClassCastException` for an array or scalar. The row starts
    // in `CREATED` with `createdTime` and `lastUpdatedTime` equal.
    TaskWriter().insert(TaskRow(
      taskId = event.taskId,
      taskName = event.taskName,
      taskType = TaskType.withId(event.taskType),
      cid = flow.cid,
      displayId = event.displayId,
      flowId = event.flowId,
      fqFlowName = event.fqFlowName,
      teamCode = flow.teamCode,
      inputData = JsonConverter.toDbObject(Json.parse(event.inputData).asInstanceOf[JsObject]),
      taskState = TaskState.CREATED,
      flowStartedDate = flow.createdDate,
      createdDate = context.timestamp.toCalendarDateIndia,
      createdTime = context.timestamp,
      lastUpdatedTime = context.timestamp,
      priority = event.priority,
      parentTaskId = event.parentTaskId
    ))
  }

  /**
   * Inserts without checking for an existing row, so adding the same key and value twice stores
   * two tag rows.
   */
  override def project(event: TaskTagAdded, context: EventContext) = {
    TagWriter().insert(TagRow(
      flowId = event.flowId,
      taskId = event.taskId.option,
      key = event.key,
      value = event.value
    ))
  }

  /**
   * Matches on flow, task and key only, so every value stored under that key for the task is
   * targeted, unlike `TaskTagValueRemoved`, which also matches the value.
   */
  override def project(event: TaskTagRemoved, context: EventContext) = {
    val q = TagQuery()
      .flowId.is(event.flowId)
      .taskId.is(event.taskId)
      .key.is(event.key)

    TagWriter().remove(q)
  }

  override def project(event: TaskTagValueRemoved, context: EventContext) = {
    val q = TagQuery()
      .flowId.is(event.flowId)
      .taskId.is(event.taskId)
      .key.is(event.key)
      .value.is(event.value)

    TagWriter().remove(q)
  }

  /**
   * Changes only the state and `lastUpdatedTime`; allocation, ready and end fields keep whatever
   * they held.
   */
  private def updateTaskState(taskId:ObjectId,state:TaskState,ts:DateTime) = {
    val q = TaskQuery()
      .taskId.is(taskId)
    val u = TaskUpdate()
      .taskState.set(state)
      .lastUpdatedTime.set(ts)
    TaskWriter().updateOne(q,u)
  }

  /**
   * Same as `updateTaskState` but also stamps `readyTime`; used for the three
   * waiting-for-allocation states below.
   */
  private def updateTaskReadyState(taskId:ObjectId,state:TaskState,ts:DateTime) = {
    val q = TaskQuery()
      .taskId.is(taskId)
    val u = TaskUpdate()
      .taskState.set(state)
      .readyTime.set(ts)
      .lastUpdatedTime.set(ts)
    TaskWriter().updateOne(q,u)
  }

  override def project(event: TaskToBeAllocatedBySupervisor, context: EventContext) = {
    updateTaskReadyState(event.taskId,TaskState.TO_BE_ALLOCATED,context.timestamp)
  }

  override def project(event: ResourceUnavailble, context: EventContext) = {
    updateTaskReadyState(event.taskId,TaskState.RESOURCE_UNAVAILABLE,context.timestamp)
  }

  override def project(event: TaskToBePulled, context: EventContext) = {
    updateTaskReadyState(event.taskId,TaskState.TO_BE_PULLED,context.timestamp)
  }
  /**
   * `allocatedTo` set here later decides which summary bucket a completion counts in and whether a
   * comment counts as user activity.
   */
  override def project(event: TaskAllocated, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)

    val u = TaskUpdate()
      .taskState.set(TaskState.ALLOCATED)
      .allocatedTo.set(event.userName)
      .allocatedTime.set(context.timestamp)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
  }

  override def project(event: TaskStarted, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)

    val u = TaskUpdate()
      .taskState.set(TaskState.STARTED)
      .startedTime.set(context.timestamp)
      .lastUpdatedTime.set(context.timestamp)
      .lastUserActivityTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
  }

  /**
   * Read-modify-write: `JsObject ++` is a shallow merge where given keys win. For example,
   * existing {"a":1,"b":2} plus given {"b":3,"c":4} stores {"a":1,"b":3,"c":4}, and a nested
   * object is replaced whole. `.get` throws if the task row is missing.
   */
  override def project(event: TaskOutputSaved, context: EventContext) = {
    val taskRow = TaskQuery().taskId.is(event.taskId).findOne().get

    val existingOutput = taskRow.taskOutput.map(taskOutput => JsonConverter.fromDbObject(taskOutput)).getOrElse(JsObject(Seq()))
    val givenOutput = Json.parse(event.output).asInstanceOf[JsObject]
    val output = JsonConverter.toDbObject(existingOutput ++ givenOutput)

    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.PARTIALLY_COMPLETED)
      .taskOutput.set(output)
      .lastUpdatedTime.set(context.timestamp)
      .lastUserActivityTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
  }

  /**
   * Sets the terminal state and end fields, flags open error records as history, then re-reads the
   * row to count the completion. Unallocated tasks are counted under "System", on the calendar
   * date of the event timestamp.
   */
  override def project(event: TaskCompleted, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia)
      .lastUpdatedTime.set(context.timestamp)
      .lastUserActivityTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)

    markErrorAsHistory(event.taskId);

    val task = q.findOne().get
    updateTaskCompletedCount(task.teamCode,task.taskName,task.allocatedTo.getOrElse("System"),context.timestamp.toCalendarDateIndia)
  }

  /**
   * Like `TaskCompleted` but without touching `lastUserActivityTime`; force completions still
   * increment `completedToday`, so the summary does not tell them apart.
   */
  override def project(event: TaskForceCompleted, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.FORCE_COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)

    markErrorAsHistory(event.taskId);

    val task = q.findOne().get
    updateTaskCompletedCount(task.teamCode,task.taskName,task.allocatedTo.getOrElse("System"),context.timestamp.toCalendarDateIndia)
  }

  /**
   * Same writes as `TaskForceCompleted`, driven by the child-task event.
   */
  override def project(event: ChildTaskForceCompleted, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.FORCE_COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)

    markErrorAsHistory(event.taskId);

    val task = q.findOne().get
    updateTaskCompletedCount(task.teamCode,task.taskName,task.allocatedTo.getOrElse("System"),context.timestamp.toCalendarDateIndia)
  }

  /**
   * Unlike `TaskCompleted`, this leaves `lastUserActivityTime` unchanged.
   */
  override def project(event: ChildTaskCompleted, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)

    markErrorAsHistory(event.taskId);

    val task = q.findOne().get
    updateTaskCompletedCount(task.teamCode,task.taskName,task.allocatedTo.getOrElse("System"),context.timestamp.toCalendarDateIndia)
  }

  /**
   * The flowId for the warning comment comes from the stored row rather than the event, so the row
   * is read after the update. Cancellations are not counted in the user task summary.
   */
  override def project(event: ChildTaskCancelled, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.CANCELLED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
    val row = q.findOne().get
    // A comment is written only when the event carries a reason; `None` skips it.
    event.reason.foreach(addTaskComment(row.flowId,event.taskId,CommentType.Warning,_,context.timestamp))
    markErrorAsHistory(event.taskId);
  }

  /**
   * The comment is stored as an `Info` task-level row under the commenting user, and the task's
   * `lastUpdatedTime` always moves. `lastUserActivityTime` moves only when the commenter equals
   * `allocatedTo`: for `Some("u1")`, a comment by "u1" counts, while "u2" or an unallocated task
   * does not.
   */
  override def project(event: CommentAddedToTask, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)

    val task = q.findOne().get

    CommentWriter().insert(CommentRow(
      flowId = event.flowId,
      taskId = event.taskId.option,
      userName = event.userName,
      commentedAt = context.timestamp,
      commentType = CommentType.Info,
      commentLevel = CommentLevel.Task,
      comment = event.comment))

    val u = TaskUpdate()
      .lastUpdatedTime.set(context.timestamp)

    if (task.allocatedTo.contains(event.userName))
      u.lastUserActivityTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
  }

  /**
   * Writes a task-level comment attributed to `CommentOrigin.System.id` rather than a user,
   * returning the `Int` that `CommentWriter.insert` yields.
   */
  private def addTaskComment(flowId:ObjectId,taskId:ObjectId,commentType:CommentType,reason:String,ts:DateTime): Int = {
    CommentWriter().insert(CommentRow(
      flowId = flowId,
      taskId = Some(taskId),
      userName = CommentOrigin.System.id,
      commentedAt = ts,
      commentType = commentType,
      commentLevel = CommentLevel.Task,
      comment = reason))
  }

  override def project(event: TaskCancelled, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.CANCELLED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)

    event.reason.foreach(addTaskComment(event.flowId,event.taskId,CommentType.Warning,_,context.timestamp))
    markErrorAsHistory(event.taskId);
  }

  /**
   * No end fields are set, so a pending-cancelled task is not treated as finished here.
   */
  override def project(event: TaskPendingCancelled, context: EventContext) = {
    updateTaskState(event.taskId,TaskState.PENDING_CANCELLED,context.timestamp)
  }

  /**
   * Only priority and `lastUpdatedTime` change; the state is untouched.
   */
  override def project(event: TaskPriorityChanged, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .priority.set(event.to)
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
  }

  /**
   * Returns the task to `RESOURCE_UNAVAILABLE` with a fresh `readyTime`, clears the allocation
   * fields and discards any output saved by `TaskOutputSaved`.
   */
  override def project(event: TaskDeallocated, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .taskState.set(TaskState.RESOURCE_UNAVAILABLE)
      .readyTime.set(context.timestamp)
      .allocatedTo.unset
      .allocatedTime.unset
      .lastUserActivityTime.unset
      .taskOutput.unset
      .lastUpdatedTime.set(context.timestamp)

    TaskWriter().updateOne(q,u)
    // A missing actor renders as an empty string, e.g. whoDidIt `None` and from "u1" gives "
    // deallocated task from u1".
    addTaskComment(event.flowId,event.taskId,CommentType.Info,s"${event.whoDidItUserName.getOrElse("")} deallocated task from ${event.fromUserName}",context.timestamp)
  }

  /**
   * Only `allocatedTo` changes; `allocatedTime`, state and `lastUpdatedTime` keep their earlier
   * values.
   */
  override def project(event: TaskReassigned, context: EventContext) = {
    val q = TaskQuery()
      .taskId.is(event.taskId)
    val u = TaskUpdate()
      .allocatedTo.set(event.toUserName)

    TaskWriter().updateOne(q,u)
    // The task name for the comment is read by a second `findOne` after the update; `.get` throws
    // if the row is missing.
    addTaskComment(event.flowId,event.taskId,CommentType.Info,s"${event.whoDidItUserName.getOrElse("")} reassigned task - ${q.findOne().get.taskName} from ${event.fromUserName} to ${event.toUserName}",context.timestamp)
  }

  /**
   * Order is comment, then `EXCEPTION_Q` state, then a fresh error record. The comment is prefixed
   * with the runtime class name, e.g. "TaskExecutionException Summary: <summary>".
   */
  override def project(event: TaskExecutionException, context: EventContext) = {
    val comment = event.getClass.getSimpleName + " Summary: " + event.summary
    addTaskComment(event.flowId,event.taskId,CommentType.Error,comment,context.timestamp)
    updateTaskState(event.taskId,TaskState.EXCEPTION_Q,context.timestamp)
    addExceptionQInTaskError(event.taskId,event.details,event.summary,context.timestamp)
  }

  override def project(event: TaskMapException, context: EventContext) = {
    val comment = event.getClass.getSimpleName + " Summary: " + event.summary
    addTaskComment(event.flowId,event.taskId,CommentType.Error,comment,context.timestamp)
    updateTaskState(event.taskId,TaskState.EXCEPTION_Q,context.timestamp)
    addExceptionQInTaskError(event.taskId,event.details,event.summary,context.timestamp)
  }

  override def project(event: TaskReduceException, context: EventContext) = {
    val comment = event.getClass.getSimpleName + " Summary: " + event.summary
    addTaskComment(event.flowId,event.taskId,CommentType.Error,comment,context.timestamp)
    updateTaskState(event.taskId,TaskState.EXCEPTION_Q,context.timestamp)
    addExceptionQInTaskError(event.taskId,event.details,event.summary,context.timestamp)
  }

  /**
   * The comment also carries the listener `eventName` between the class name and summary.
   */
  override def project(event: TaskListenerExceptionOccurred, context: EventContext) = {
    val comment = event.getClass.getSimpleName + " EventName: "+ event.eventName+" " + event.summary
    addTaskComment(event.flowId,event.taskId,CommentType.Error,comment,context.timestamp)
    updateTaskState(event.taskId,TaskState.EXCEPTION_Q,context.timestamp)
    addExceptionQInTaskError(event.taskId,event.details,event.summary,context.timestamp)
  }

  /**
   * The comment includes `messageType` after "Message:".
   */
  override def project(event: TaskGenericException, context: EventContext) = {
    val comment = event.getClass.getSimpleName + " Message: "+ event.messageType+" " + event.summary
    addTaskComment(event.flowId,event.taskId,CommentType.Error,comment,context.timestamp)
    updateTaskState(event.taskId,TaskState.EXCEPTION_Q,context.timestamp)
    addExceptionQInTaskError(event.taskId,event.details,event.summary,context.timestamp)
  }

  /**
   * Upsert keyed by date, team, task name and user: the first completion in a bucket creates the
   * row with `completedToday` 1, and each later one adds 1.
   */
  private def updateTaskCompletedCount(teamCode:String,taskName:String,allocatedTo:String,completedDate:CalendarDate) = {
    val q = UserTaskSummaryQuery()
      .date.is(completedDate)
      .teamCode.is(teamCode)
      .taskName.is(taskName)
      .allocatedTo.is(allocatedTo)
    val u = UserTaskSummaryUpdate()
      .completedToday.increment(1)

    UserTaskSummaryWriter().upsertOne(q,u)
  }

  /**
   * Only the state changes; existing error records are left as they are.
   */
  override def project(event: TaskReset, context: EventContext) = {
    updateTaskState(event.taskId,TaskState.RESET,context.timestamp)
  }

  /**
   * The state change is written before the error record, which snapshots the task's current
   * output.
   */
  override def project(event: TaskExitCheckFailed, context: EventContext) = {
    updateTaskState(event.taskId,TaskState.EXIT_Q,context.timestamp)
    addExitQInTaskError(event.taskId,event.constraintList,context.timestamp)
  }

  /**
   * Earlier error records for the task are flagged first, then a new `EXIT_Q` record stores the
   * failed constraints and the task output as its input. `.get` throws if the task row is missing.
   */
  private def addExitQInTaskError(taskId:ObjectId,constraintList:List[String],timestamp: DateTime): Unit = {
    markErrorAsHistory(taskId);
    val task = TaskQuery().taskId.is(taskId).findOne().get
    TaskErrorWriter().insert(TaskErrorRow(
      taskId = taskId,
      flowId = task.flowId,
      state = TaskState.EXIT_Q,
      input = task.taskOutput,
      constraintList = constraintList,
      createdTime = timestamp,
      createdDate = timestamp.toCalendarDateIndia
    ))
  }

  /**
   * Records summary and details with the output snapshot; the task is looked up through `find()`
   * and `map` rather than `findOne().get`.
   */
  private def addExceptionQInTaskError(taskId:ObjectId,details:String,summary:String,timestamp: DateTime): Unit = {
    markErrorAsHistory(taskId);

    TaskQuery().taskId.is(taskId).find().map { task =>

      TaskErrorWriter().insert(TaskErrorRow(
        taskId = taskId,
        flowId = task.flowId,
        state = TaskState.EXCEPTION_Q,
        summary = Some(summary),
        details = Some(details),
        input = task.taskOutput,
        createdTime = timestamp,
        createdDate = timestamp.toCalendarDateIndia
      ))
    }
  }

  /**
   * Flags every error record of the task, not just the latest. Used by completion and cancellation
   * handlers and before each new error record is inserted.
   */
  private def markErrorAsHistory(taskId:ObjectId): Unit = {
    val errorQ = TaskErrorQuery()
      .taskId.is(taskId)
    val errorU = TaskErrorUpdate()
      .isHistory.set(true)

    TaskErrorWriter().updateMulti(errorQ,errorU)
  }
}
