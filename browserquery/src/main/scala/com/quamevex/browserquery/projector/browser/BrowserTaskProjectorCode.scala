/*
 * Turns task events into stored rows that the browser reads: each project overload maps one event
 * type onto an insert or update of task rows, comment rows or tag rows. Task rows are matched by
 * taskId and changed with updateOne, and the two private helpers cover handlers that only set the
 * state, or the state plus readyTime. Several handlers read a row back with findOne().get, which
 * throws when nothing matches, so TaskCreated must be projected before later events for the same
 * task, and the flow row must exist before its tasks are created. Comments raised without a user
 * go through addTaskComment.
 */
package com.quamevex.browserquery.projector.browser

import com.iteration3.smile._
import play.api.libs.json.JsObject
import com.quamevex.valey.enums.TaskState
import com.quamevex.valey.enums.TaskType
import com.iteration3.smile.JsonConverter
import com.quamevex.browsermongo.task.TaskUpdate
import com.quamevex.browsermongo.task.TaskQuery
import com.quamevex.browsermongo.task.TaskWriter
import com.quamevex.browsermongo.task.TaskRow
import com.quamevex.browsermongo.comment.CommentRow
import com.quamevex.browsermongo.comment.CommentWriter
import com.quamevex.prism.enums.CommentType
import com.quamevex.prism.enums.CommentLevel
import com.iteration3.smile.stream.EventContext
import com.quamevex.valeystream.stream.TaskCreated
import com.quamevex.valeystream.stream.TaskStarted
import com.quamevex.valeystream.stream.TaskCompleted
import com.quamevex.valeystream.stream.TaskCancelled
import com.quamevex.valeystream.stream.TaskOutputSaved
import com.quamevex.valeystream.stream.TaskMapException
import com.quamevex.valeystream.stream.TaskReduceException
import com.quamevex.valeystream.stream.TaskAllocated
import com.quamevex.valeystream.stream.TaskDeallocated
import com.quamevex.valeystream.stream.TaskReassigned
import com.quamevex.valeystream.stream.TaskPendingCancelled
import com.quamevex.valeystream.stream.CommentAddedToTask
import com.quamevex.valeystream.stream.TaskTagAdded
import com.quamevex.valeystream.stream.TaskTagRemoved
import com.quamevex.valeystream.stream.TaskTagValueRemoved
import com.quamevex.valeystream.stream.TaskToBeAllocatedBySupervisor
import com.quamevex.valeystream.stream.TaskToBePulled
import com.quamevex.valeystream.stream.ResourceUnavailble
import com.quamevex.valeystream.stream.ChildTaskCompleted
import com.quamevex.valeystream.stream.ChildTaskForceCompleted
import com.quamevex.valeystream.stream.TaskForceCompleted
import com.quamevex.valeystream.stream.TaskReset
import com.quamevex.valeystream.stream.TaskListenerExceptionOccurred
import com.quamevex.valeystream.stream.TaskGenericException
import com.quamevex.browsermongo.flow.FlowQuery
import com.quamevex.browsermongo.flow.FlowRow
import com.quamevex.prism.enums.CommentOrigin
import com.quamevex.valeystream.stream.ChildTaskCancelled
import com.quamevex.browsermongo.tag.TagWriter
import com.quamevex.browsermongo.tag.TagRow
import play.api.libs.json.Json
import com.quamevex.browsermongo.tag.TagQuery

object BrowserTaskProjectorCode extends BrowserProjector.TaskGroup {

  /**
   * Throws NoSuchElementException when no flow row has this flowId, which fails the TaskCreated
   * projection.
   */
  def getFlow(flowId:ObjectId):FlowRow = FlowQuery().flowId.is(flowId).findOne().get
  
  override def project(event:TaskCreated, context:EventContext) = {
    
    // Flow fields (fqFlowName, teamCode, flowState, cid) are copied onto the task row, so later
    // changes to the flow row are not reflected here.
    val flow = getFlow(event.flowId)
    
    val row = TaskRow(
      flowId=event.flowId,
      fqFlowName = flow.fqFlowName,
      teamCode = flow.teamCode,
      flowState = flow.flowState,
      cid = flow.cid,
      displayId = event.displayId,
      taskId=event.taskId,
      taskName=event.taskName,
      taskType=TaskType.withId(event.taskType),
      inputData=JsonConverter.toDbObject(Json.parse(event.inputData).asInstanceOf[JsObject]),
      taskState=TaskState.CREATED,
      createdDate = context.timestamp.toCalendarDateIndia(),
      createdTime = context.timestamp
      )

    TaskWriter().insert(row)
  }
  
  /**
   * Changes only taskState; every other column keeps its value, and an unknown taskId matches no
   * row and changes nothing.
   */
  private def updateTaskState(taskId:ObjectId, state:TaskState) = {
    
    val q = TaskQuery().taskId.is(taskId)
    
    val u = TaskUpdate()
      .taskState.set(state)
      
    TaskWriter().updateOne(q, u)
  }
  
  /**
   * readyTime records when the task last entered a ready-type state, and it is set again on each
   * such event.
   */
  private def updateTaskReadyState(taskId:ObjectId, state:TaskState, ts:DateTime) = {
    
    val q = TaskQuery().taskId.is(taskId)
    
    val u = TaskUpdate()
      .taskState.set(state)
      .readyTime.set(ts)
      
    TaskWriter().updateOne(q, u)
  }
  
  override def project(event:TaskToBeAllocatedBySupervisor, context:EventContext) = {
    updateTaskReadyState(event.taskId, TaskState.TO_BE_ALLOCATED, context.timestamp)
  }
  
  override def project(event:TaskToBePulled, context:EventContext) = {
    updateTaskReadyState(event.taskId, TaskState.TO_BE_PULLED, context.timestamp)
  }
  
  override def project(event:ResourceUnavailble, context:EventContext) = {
    updateTaskReadyState(event.taskId, TaskState.RESOURCE_UNAVAILABLE, context.timestamp)
  }
  
  /**
   * Allocation sets the state, the time and the user together in one update.
   */
  override def project(event:TaskAllocated, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.ALLOCATED)
      .allocatedTime.set(context.timestamp)
      .allocatedTo.set(event.userName)
      
    TaskWriter().updateOne(q, u)
  }
  
  override def project(event:TaskStarted, context:EventContext) = {
  
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.STARTED)
      .startedTime.set(context.timestamp)
      
    TaskWriter().updateOne(q, u)
  }
  
  override def project(event:TaskOutputSaved, context:EventContext) = {
    
    // The current row is read first because the new output is combined with what is already stored
    // rather than replacing it.
    val taskRow = TaskQuery().taskId.is(event.taskId).findOne().get
    
    // When no output has been saved yet, the merge starts from an empty object.
    val existingOutput = 
      taskRow.taskOutput
      .map(JsonConverter.fromDbObject(_))
      .getOrElse(JsObject(Seq()))
    
    // Worked case: stored {"a":1,"b":2} plus given {"b":3,"c":4} becomes {"a":1,"b":3,"c":4},
    // because ++ lets the later keys win; the merge is shallow, so a nested object under one key
    // is replaced whole.
    val givenOutput = Json.parse(event.output).asInstanceOf[JsObject]
    
    // the saved output is merged over the output stored so far
    val merged = existingOutput ++ givenOutput
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.PARTIALLY_COMPLETED)
      .taskOutput.set(JsonConverter.toDbObject(merged))
      
    TaskWriter().updateOne(q, u)
  }
  
  /**
   * Completion stamps both endTime and endDate; the force-completed and child variants below
   * follow the same pattern and differ only in the state written.
   */
  override def project(event:TaskCompleted, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia())
      
    TaskWriter().updateOne(q, u)
  }
  
  
  override def project(event:TaskForceCompleted, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.FORCE_COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia())
      
    TaskWriter().updateOne(q, u)
  }
  
  override def project(event:ChildTaskForceCompleted, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.FORCE_COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia())
      
    TaskWriter().updateOne(q, u)
  }
  
  override def project(event:ChildTaskCompleted, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.COMPLETED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia())
      
    TaskWriter().updateOne(q, u)
  }
  
  override def project(event:ChildTaskCancelled, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.CANCELLED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia())
      
    TaskWriter().updateOne(q, u)
    
    // The row is read after the update, and flowId comes from it, so the comment is filed under
    // the flow stored on the task.
    val taskRow = q.findOne().get
    val flowId = taskRow.flowId
    
    // A comment is written only when a reason is present; with None, only the state changes.
    event.reason.foreach(reason => {
      addTaskComment(flowId, event.taskId, CommentType.Warning, reason, context.timestamp)
    })
  }
  
  override def project(event:CommentAddedToTask, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    // The task name is looked up so the comment row carries it, which addTaskComment does not do.
    val task = q.findOne().get
    
    val row = CommentRow(
      flowId = event.flowId,
      taskId = event.taskId.option,
      taskName = task.taskName.option,
      userName = event.userName,
      timestamp = context.timestamp,
      commentType = CommentType.Info,
      commentLevel = CommentLevel.Task,
      comment = event.comment
      )
    
    CommentWriter().insert(row)
  }
  
  
  override def project(event:TaskCancelled, context:EventContext) = {

    val q = TaskQuery().taskId.is(event.taskId)
    
    val u = TaskUpdate()
      .taskState.set(TaskState.CANCELLED)
      .endTime.set(context.timestamp)
      .endDate.set(context.timestamp.toCalendarDateIndia())
      
    TaskWriter().updateOne(q, u)
    
    // Here flowId comes from the event itself, with no read of the task row.
    event.reason.foreach(reason => {
      addTaskComment(event.flowId, event.taskId, CommentType.Warning, reason, context.timestamp)
    })
  }
  
  override def project(event:TaskPendingCancelled, context:EventContext) = {
    
    updateTaskState(event.taskId, TaskState.PENDING_CANCELLED)
  }  
  
  override def project(event:TaskDeallocated, context:EventContext) = {
    
    val q = TaskQuery().taskId.is(event.taskId)
    
    // Deallocation returns the task to RESOURCE_UNAVAILABLE, restarts readyTime and clears
    // allocation fields and any partial output saved through TaskOutputSaved.
    val u = TaskUpdate()
      .taskState.set(TaskState.RESOURCE_UNAVAILABLE)
      .readyTime.set(context.timestamp)      
      .allocatedTime.unset()
      .allocatedTo.unset()      
      .allocatedTime.unset()
      .taskOutput.unset()
    
      
    TaskWriter().updateOne(q, u)
    
    // The text is built after the update and reads taskName from the stored row; if
    // whoDidItUserName is None it starts with " deallocated task - ", for example " deallocated
    // task - Review from alice".
    addTaskComment(event.flowId, event.taskId, CommentType.Info, event.whoDidItUserName.getOrElse("") + " deallocated task - " + q.findOne().get.taskName + " from " + event.fromUserName, context.timestamp)
  }
  
  
  override def project(event:TaskReassigned, context:EventContext) = {
      
    val q = TaskQuery().taskId.is(event.taskId)
    
    // Reassignment changes the user and allocatedTime but leaves taskState unchanged.
    val u = TaskUpdate()
      .allocatedTo.set(event.toUserName)
      .allocatedTime.set(context.timestamp)
      
    TaskWriter().updateOne(q, u)
    
    // Example text: "bob reassigned task - Review from alice to carol", with an empty leading name
    // when whoDidItUserName is None.
    addTaskComment(event.flowId, event.taskId, CommentType.Info, event.whoDidItUserName.getOrElse("") + " reassigned task - " + q.findOne().get.taskName + " from " + event.fromUserName + " to " + event.toUserName, context.timestamp) 
  } 
  
  /**
   * Each comment written here has taskId set, taskName unset, the system origin id as userName and
   * Task level.
   */
  private def addTaskComment(flowId:ObjectId, taskId:ObjectId, commentType:CommentType, reason:String, ts:DateTime) = {
    val row = CommentRow(
      flowId = flowId,
      taskId = taskId.option,
      userName = CommentOrigin.System.id,
      timestamp = ts,
      commentType = commentType,
      commentLevel = CommentLevel.Task,
      comment = reason
      )
    
    CommentWriter().insert(row)
  }
  
  override def project(event:TaskMapException, context:EventContext) = {
    
    // The text is the event class name then its summary, e.g. "TaskMapException <summary>".
    val comment = event.getClass.getSimpleName + " " + event.summary
    // The comment is written before the state change, so a failure in the update still leaves the
    // error recorded.
    addTaskComment(event.flowId, event.taskId, CommentType.Error, comment, context.timestamp)
    
    // Every exception handler in this group moves the task to EXCEPTION_Q, whichever stage raised
    // it.
    updateTaskState(event.taskId, TaskState.EXCEPTION_Q)
  }
  
  
  override def project(event:TaskReduceException, context:EventContext) = {
    
    val comment = event.getClass.getSimpleName + " " + event.summary
    addTaskComment(event.flowId, event.taskId, CommentType.Error, comment, context.timestamp)
    
    updateTaskState(event.taskId, TaskState.EXCEPTION_Q)
  }
  
  
  override def project(event:TaskListenerExceptionOccurred, context:EventContext) = {
    
    // The listener variant places the event name between the class name and the summary.
    val comment = event.getClass.getSimpleName + " " + event.eventName + " " +event.summary
    addTaskComment(event.flowId, event.taskId, CommentType.Error, comment, context.timestamp)
    
    updateTaskState(event.taskId, TaskState.EXCEPTION_Q)
  }
  
  override def project(event:TaskGenericException, context:EventContext) = {
    
    // The generic variant places messageType between the class name and the summary.
    val comment = event.getClass.getSimpleName + " " + event.messageType + " " + event.summary
    addTaskComment(event.flowId, event.taskId, CommentType.Error, comment, context.timestamp)
    
    updateTaskState(event.taskId, TaskState.EXCEPTION_Q)
  }
  
  
  override def project(event:TaskTagAdded, context:EventContext) = {
    
    val row = TagRow(
        flowId=event.flowId,
        taskId=event.taskId.option, 
        key=event.key,
        value=event.value)
     
    // Inserted without checking for an existing row, so a repeated event adds a duplicate tag row.
    TagWriter().insert(row)
  }
  
  override def project(event:TaskTagRemoved, context:EventContext) = {
    
    // Matching on key alone removes every tag row with that key on this task, whatever its value.
    val q = TagQuery()
      .flowId.is(event.flowId)
      .taskId.is(event.taskId)
      .key.is(event.key)
     
    TagWriter().remove(q)
  }
  
  override def project(event:TaskTagValueRemoved, context:EventContext) = {
    
    // Adding value to the match removes only rows holding that exact key and value pair, leaving
    // other values under the same key.
    val q = TagQuery()
      .flowId.is(event.flowId)
      .taskId.is(event.taskId)
      .key.is(event.key)
      .value.is(event.value)
     
    TagWriter().remove(q)
  }
  
  
  /**
   * Only the state becomes RESET; allocation, timing and output fields keep their values.
   */
  override def project(event:TaskReset, context:EventContext) = {
    updateTaskState(event.taskId, TaskState.RESET)
  }  
  

}
