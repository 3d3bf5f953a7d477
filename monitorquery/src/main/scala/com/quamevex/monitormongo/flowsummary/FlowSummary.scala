/*
 * Keeps per-team daily counts in monitor_flow_summary. FlowSummaryQuery can single out the row of
 * one teamCode and date, FlowSummaryUpdate sets its two counts, and FlowSummaryWriter adds rows.
 */
package com.quamevex.monitormongo.flowsummary

import com.iteration3.smile.CalendarDate
import com.iteration3.smile.mongo.{Query, Update, Writer}
import play.api.libs.json.{Json, OFormat}

/** How many flows a team created and completed on one day (in India). */
case class FlowSummaryRow(teamCode: String, date: CalendarDate, createdToday: Int, completedToday: Int)

object FlowSummaryRow {
  val collection = "monitor_flow_summary"
  implicit val format: OFormat[FlowSummaryRow] = Json.format
}

case class FlowSummaryQuery() extends Query[FlowSummaryRow, FlowSummaryQuery](FlowSummaryRow.collection) {
  val teamCode = field[String]("teamCode")
  val date = field[CalendarDate]("date")
}

case class FlowSummaryUpdate() extends Update[FlowSummaryUpdate] {
  val createdToday = field[Int]("createdToday")
  val completedToday = field[Int]("completedToday")
}

case class FlowSummaryWriter() extends Writer[FlowSummaryRow](FlowSummaryRow.collection)
