// Stand-in for Valey's stream events (com.quamevex.valeystream.stream), not Valey itself.
package com.quamevex.valeystream.stream

import com.iteration3.smile.ObjectId

/**
 * Marker trait for flow and task event case classes; each event carries a flowId, a taskId or
 * both, and the remaining fields hold names, text payloads, optional reasons or priorities.
 */
trait ValeyStreamEvent

case class FlowCreated(flowId: ObjectId, displayId: String, cid: String, fqFlowName: String, netName: String,
  teamCode: Option[String], source: Option[String], documentData: String, parentTaskId: Option[ObjectId], priority: Int) extends ValeyStreamEvent
case class FlowCompleted(flowId: ObjectId) extends ValeyStreamEvent
case class ChildFlowCompleted(flowId: ObjectId) extends ValeyStreamEvent
case class FlowForceCompleted(flowId: ObjectId) extends ValeyStreamEvent
case class ChildFlowForceCompleted(flowId: ObjectId) extends ValeyStreamEvent
case class FlowEnded(flowId: ObjectId) extends ValeyStreamEvent
case class FlowPendingCancelled(flowId: ObjectId) extends ValeyStreamEvent
case class FlowReset(flowId: ObjectId) extends ValeyStreamEvent
case class FlowCancelled(flowId: ObjectId, reason: Option[String]) extends ValeyStreamEvent
case class ChildFlowCancelled(flowId: ObjectId, reason: Option[String]) extends ValeyStreamEvent
case class CommentAddedToFlow(flowId: ObjectId, userName: String, comment: String) extends ValeyStreamEvent
case class FlowDocumentUpdated(flowId: ObjectId, data: String) extends ValeyStreamEvent
case class FlowPriorityChanged(flowId: ObjectId, from: Int, to: Int) extends ValeyStreamEvent
case class FlowExitCheckFailed(flowId: ObjectId, constraintList: List[String]) extends ValeyStreamEvent
case class FlowResetLinked(flowId: ObjectId, newFlowId: ObjectId) extends ValeyStreamEvent
case class FlowTagAdded(flowId: ObjectId, key: String, value: String) extends ValeyStreamEvent
case class FlowTagValueRemoved(flowId: ObjectId, key: String, value: String) extends ValeyStreamEvent
case class FlowTagRemoved(flowId: ObjectId, key: String) extends ValeyStreamEvent
case class FlowGenericException(flowId: ObjectId, messageType: String, summary: String, details: String) extends ValeyStreamEvent
case class FlowConnectorException(flowId: ObjectId, connectorName: String, summary: String, details: String) extends ValeyStreamEvent
case class FlowListenerExceptionOccurred(flowId: ObjectId, eventName: String, summary: String, details: String) extends ValeyStreamEvent
case class FlowTaskInputCreationException(flowId: ObjectId, taskName: String, summary: String, details: String) extends ValeyStreamEvent
case class TaskCreationException(flowId: ObjectId, taskName: String, summary: String, details: String) extends ValeyStreamEvent

case class TaskCreated(flowId: ObjectId, taskId: ObjectId, displayId: String, fqFlowName: String, taskName: String,
  taskType: String, inputData: String, parentTaskId: Option[ObjectId], priority: Int) extends ValeyStreamEvent
case class TaskToBeAllocatedBySupervisor(taskId: ObjectId) extends ValeyStreamEvent
case class TaskToBePulled(taskId: ObjectId) extends ValeyStreamEvent
case class ResourceUnavailble(taskId: ObjectId) extends ValeyStreamEvent
case class TaskStarted(taskId: ObjectId) extends ValeyStreamEvent
case class TaskCompleted(taskId: ObjectId) extends ValeyStreamEvent
case class TaskForceCompleted(taskId: ObjectId) extends ValeyStreamEvent
case class ChildTaskCompleted(taskId: ObjectId) extends ValeyStreamEvent
case class ChildTaskForceCompleted(taskId: ObjectId) extends ValeyStreamEvent
case class TaskPendingCancelled(taskId: ObjectId) extends ValeyStreamEvent
case class TaskReset(taskId: ObjectId) extends ValeyStreamEvent
case class TaskAllocated(taskId: ObjectId, userName: String) extends ValeyStreamEvent
case class TaskOutputSaved(taskId: ObjectId, output: String) extends ValeyStreamEvent
case class TaskCancelled(flowId: ObjectId, taskId: ObjectId, reason: Option[String]) extends ValeyStreamEvent
case class ChildTaskCancelled(taskId: ObjectId, reason: Option[String]) extends ValeyStreamEvent
case class CommentAddedToTask(flowId: ObjectId, taskId: ObjectId, userName: String, comment: String) extends ValeyStreamEvent
case class TaskPriorityChanged(taskId: ObjectId, to: Int) extends ValeyStreamEvent
case class TaskDeallocated(flowId: ObjectId, taskId: ObjectId, fromUserName: String, whoDidItUserName: Option[String]) extends ValeyStreamEvent
case class TaskReassigned(flowId: ObjectId, taskId: ObjectId, fromUserName: String, toUserName: String, whoDidItUserName: Option[String]) extends ValeyStreamEvent
case class TaskExitCheckFailed(taskId: ObjectId, constraintList: List[String]) extends ValeyStreamEvent
case class TaskExecutionException(flowId: ObjectId, taskId: ObjectId, summary: String, details: String) extends ValeyStreamEvent
case class TaskMapException(flowId: ObjectId, taskId: ObjectId, summary: String, details: String) extends ValeyStreamEvent
case class TaskReduceException(flowId: ObjectId, taskId: ObjectId, summary: String, details: String) extends ValeyStreamEvent
case class TaskListenerExceptionOccurred(flowId: ObjectId, taskId: ObjectId, eventName: String, summary: String, details: String) extends ValeyStreamEvent
case class TaskGenericException(flowId: ObjectId, taskId: ObjectId, messageType: String, summary: String, details: String) extends ValeyStreamEvent
case class TaskTagAdded(flowId: ObjectId, taskId: ObjectId, key: String, value: String) extends ValeyStreamEvent
case class TaskTagValueRemoved(flowId: ObjectId, taskId: ObjectId, key: String, value: String) extends ValeyStreamEvent
case class TaskTagRemoved(flowId: ObjectId, taskId: ObjectId, key: String) extends ValeyStreamEvent
