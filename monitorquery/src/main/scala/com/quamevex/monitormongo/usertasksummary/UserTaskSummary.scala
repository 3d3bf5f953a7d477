/*
 * Daily completion counts in monitor_user_task_summary, one row per date, team, task name and
 * user. UserTaskSummaryQuery has a field for each of those four keys, so one row can be singled
 * out by all four together. UserTaskSummaryUpdate sets completedToday.
 */
package com.quamevex.monitormongo.usertasksummary

import com.iteration3.smile.CalendarDate
import com.iteration3.smile.mongo.{Query, Update, Writer}
import play.api.libs.json.{Json, OFormat}

/** How many times a user completed a task of a team on one day (in India). */
case class UserTaskSummaryRow(date: CalendarDate, teamCode: String, taskName: String, allocatedTo: String, completedToday: Int)

object UserTaskSummaryRow {
  val collection = "monitor_user_task_summary"
  implicit val format: OFormat[UserTaskSummaryRow] = Json.format
}

case class UserTaskSummaryQuery() extends Query[UserTaskSummaryRow, UserTaskSummaryQuery](UserTaskSummaryRow.collection) {
  val date = field[CalendarDate]("date")
  val teamCode = field[String]("teamCode")
  val taskName = field[String]("taskName")
  val allocatedTo = field[String]("allocatedTo")
}

case class UserTaskSummaryUpdate() extends Update[UserTaskSummaryUpdate] {
  val completedToday = field[Int]("completedToday")
}

case class UserTaskSummaryWriter() extends Writer[UserTaskSummaryRow](UserTaskSummaryRow.collection)
