/*
 * Holds the task row of the read model in browser_task, with queries by flow or task id, a typed
 * update for state and lifecycle fields, and a writer. The chained package clause brings the
 * package object's FlowState, TaskState and TaskType formats into scope for Json.format.
 */
package com.quamevex.browsermongo
package task

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.JsonConverter.dbObjectFormat
import com.iteration3.smile.mongo.{Query, Update, Writer}
import com.quamevex.valey.enums.{FlowState, TaskState, TaskType}
import org.bson.Document
import play.api.libs.json.{Json, OFormat}

/**
 * Each row copies fields of its flow, flowState among them, and the projection tests expect that
 * copy to follow the flow's completion, cancellation and reset. Lifecycle times, assignee and
 * output start as None.
 */
case class TaskRow(flowId: ObjectId, fqFlowName: String, teamCode: String, flowState: FlowState, cid: String,
  displayId: String, taskId: ObjectId, taskName: String, taskType: TaskType, inputData: Document, taskState: TaskState,
  createdDate: CalendarDate, createdTime: DateTime, readyTime: Option[DateTime] = None,
  allocatedTime: Option[DateTime] = None, allocatedTo: Option[String] = None, startedTime: Option[DateTime] = None,
  taskOutput: Option[Document] = None, endTime: Option[DateTime] = None, endDate: Option[CalendarDate] = None)

object TaskRow {
  val collection = "browser_task"
  implicit val format: OFormat[TaskRow] = Json.format
}

case class TaskQuery() extends Query[TaskRow, TaskQuery](TaskRow.collection) {
  val flowId = field[ObjectId]("flowId")
  val taskId = field[ObjectId]("taskId")
}

/**
 * Only the fields listed here have an update path; taskName, teamCode and the other copied flow
 * fields cannot be changed through this type.
 */
case class TaskUpdate() extends Update[TaskUpdate] {
  val flowState = field[FlowState]("flowState")
  val taskState = field[TaskState]("taskState")
  val readyTime = field[DateTime]("readyTime")
  val allocatedTime = field[DateTime]("allocatedTime")
  val allocatedTo = field[String]("allocatedTo")
  val startedTime = field[DateTime]("startedTime")
  val taskOutput = field[Document]("taskOutput")
  val endTime = field[DateTime]("endTime")
  val endDate = field[CalendarDate]("endDate")
}

case class TaskWriter() extends Writer[TaskRow](TaskRow.collection)
