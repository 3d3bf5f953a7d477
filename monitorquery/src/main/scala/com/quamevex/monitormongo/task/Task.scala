/*
 * Maps a monitor task to a row of monitor_task. TaskQuery reads a row back by taskId, TaskUpdate
 * declares the fields a change may set, and TaskWriter writes rows. The chained package clauses
 * bring the package object's TaskState and TaskType formats into scope for the row's format.
 */
package com.quamevex.monitormongo
package task

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.JsonConverter.dbObjectFormat
import com.iteration3.smile.mongo.{Query, Update, Writer}
import com.quamevex.valey.enums.{TaskState, TaskType}
import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import org.bson.Document
import play.api.libs.json.OFormat

/**
 * The fields from readyTime onward default to None. Most have a TaskUpdate field of the bare type,
 * so setting one gives the Option a value.
 */
case class TaskRow(taskId: ObjectId, taskName: String, taskType: TaskType, cid: String, displayId: String,
  flowId: ObjectId, fqFlowName: String, teamCode: String, inputData: Document, taskState: TaskState,
  flowStartedDate: CalendarDate, createdDate: CalendarDate, createdTime: DateTime, lastUpdatedTime: DateTime,
  priority: Int, parentTaskId: Option[ObjectId], readyTime: Option[DateTime] = None, allocatedTo: Option[String] = None,
  allocatedTime: Option[DateTime] = None, startedTime: Option[DateTime] = None,
  lastUserActivityTime: Option[DateTime] = None, taskOutput: Option[Document] = None, endTime: Option[DateTime] = None,
  endDate: Option[CalendarDate] = None)

object TaskRow {
  val collection = "monitor_task"
  // over 22 fields, more than play-json's own macro takes
  implicit val format: OFormat[TaskRow] = Jsonx.formatCaseClass
}

case class TaskQuery() extends Query[TaskRow, TaskQuery](TaskRow.collection) {
  val taskId = field[ObjectId]("taskId")
}

case class TaskUpdate() extends Update[TaskUpdate] {
  val taskState = field[TaskState]("taskState")
  val lastUpdatedTime = field[DateTime]("lastUpdatedTime")
  val readyTime = field[DateTime]("readyTime")
  val allocatedTo = field[String]("allocatedTo")
  val allocatedTime = field[DateTime]("allocatedTime")
  val startedTime = field[DateTime]("startedTime")
  val lastUserActivityTime = field[DateTime]("lastUserActivityTime")
  val taskOutput = field[Document]("taskOutput")
  val endTime = field[DateTime]("endTime")
  val endDate = field[CalendarDate]("endDate")
  val priority = field[Int]("priority")
}

case class TaskWriter() extends Writer[TaskRow](TaskRow.collection)
