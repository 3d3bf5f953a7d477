/*
 * Defines the flow row of the read model in browser_flow, with a query by flowId, a typed update
 * of the fields that change after creation, and a writer. The chained package clause brings the
 * browsermongo package object's FlowState format into scope, and dbObjectFormat covers the BSON
 * Document. With both, Json.format can derive FlowRow's format.
 */
package com.quamevex.browsermongo
package flow

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.JsonConverter.dbObjectFormat
import com.iteration3.smile.mongo.{Query, Update, Writer}
import com.quamevex.valey.enums.FlowState
import org.bson.Document
import play.api.libs.json.{Json, OFormat}

/**
 * _id and flowId are separate fields, and every query here selects by flowId; a new row starts
 * with ended false and no end time or end date.
 */
case class FlowRow(_id: ObjectId, flowId: ObjectId, displayId: String, cid: String, fqFlowName: String, netName: String,
  teamCode: String, source: Option[String], flowState: FlowState, documentData: Document, createdTime: DateTime,
  lastUpdatedTime: DateTime, createdDate: CalendarDate, ended: Boolean = false, endTime: Option[DateTime] = None,
  endDate: Option[CalendarDate] = None)

object FlowRow {
  val collection = "browser_flow"
  implicit val format: OFormat[FlowRow] = Json.format
}

case class FlowQuery() extends Query[FlowRow, FlowQuery](FlowRow.collection) {
  val flowId = field[ObjectId]("flowId")
}

case class FlowUpdate() extends Update[FlowUpdate] {
  val flowState = field[FlowState]("flowState")
  val lastUpdatedTime = field[DateTime]("lastUpdatedTime")
  val documentData = field[Document]("documentData")
  val ended = field[Boolean]("ended")
  val endTime = field[DateTime]("endTime")
  val endDate = field[CalendarDate]("endDate")
}

case class FlowWriter() extends Writer[FlowRow](FlowRow.collection)
