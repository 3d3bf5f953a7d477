/*
 * Keeps a row in monitor_task_error for each time a task fell into an error state, with its flowId
 * beside taskId. TaskErrorQuery finds rows by taskId, and TaskErrorUpdate sets only isHistory. The
 * chained package clauses supply the TaskState format needed for `state`.
 */
package com.quamevex.monitormongo
package taskerror

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.JsonConverter.dbObjectFormat
import com.iteration3.smile.mongo.{Query, Update, Writer}
import com.quamevex.valey.enums.TaskState
import org.bson.Document
import play.api.libs.json.{Json, OFormat}

/** A task's fall into EXIT_Q or EXCEPTION_Q; only its latest one is not history. */
case class TaskErrorRow(taskId: ObjectId, flowId: ObjectId, state: TaskState, input: Option[Document],
  constraintList: List[String] = Nil, summary: Option[String] = None, details: Option[String] = None,
  createdTime: DateTime, createdDate: CalendarDate, isHistory: Boolean = false)

object TaskErrorRow {
  val collection = "monitor_task_error"
  implicit val format: OFormat[TaskErrorRow] = Json.format
}

case class TaskErrorQuery() extends Query[TaskErrorRow, TaskErrorQuery](TaskErrorRow.collection) {
  val taskId = field[ObjectId]("taskId")
}

case class TaskErrorUpdate() extends Update[TaskErrorUpdate] {
  val isHistory = field[Boolean]("isHistory")
}

case class TaskErrorWriter() extends Writer[TaskErrorRow](TaskErrorRow.collection)
