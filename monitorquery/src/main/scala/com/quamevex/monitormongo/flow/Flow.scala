/*
 * Maps a monitor flow to a row of the monitor_flow collection. FlowQuery finds a row by flowId,
 * FlowUpdate names the fields a change may set, and FlowWriter writes rows. The two package
 * clauses bring the package object's FlowState format into scope, which Json.format needs for
 * flowState.
 */
package com.quamevex.monitormongo
package flow

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.JsonConverter.dbObjectFormat
import com.iteration3.smile.mongo.{Query, Update, Writer}
import com.quamevex.valey.enums.FlowState
import org.bson.Document
import play.api.libs.json.{Json, OFormat}

case class FlowRow(flowId: ObjectId, displayId: String, cid: String, fqFlowName: String, netName: String,
  teamCode: String, source: Option[String], flowState: FlowState, documentData: Document, createdTime: DateTime,
  lastUpdatedTime: DateTime, createdDate: CalendarDate, parentTaskId: Option[ObjectId], priority: Int)

object FlowRow {
  val collection = "monitor_flow"
  implicit val format: OFormat[FlowRow] = Json.format
}

case class FlowQuery() extends Query[FlowRow, FlowQuery](FlowRow.collection) {
  val flowId = field[ObjectId]("flowId")
}

case class FlowUpdate() extends Update[FlowUpdate] {
  val flowState = field[FlowState]("flowState")
  val lastUpdatedTime = field[DateTime]("lastUpdatedTime")
  val documentData = field[Document]("documentData")
  val priority = field[Int]("priority")
}

case class FlowWriter() extends Writer[FlowRow](FlowRow.collection)
