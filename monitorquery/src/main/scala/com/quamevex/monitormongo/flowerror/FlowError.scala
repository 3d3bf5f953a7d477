/*
 * Keeps a row in monitor_flow_error for each time a flow fell into an error state, and
 * FlowErrorQuery finds a flow's rows by flowId. FlowErrorUpdate sets only isHistory, which lets
 * older rows of a flow be marked as history. The chained package clauses supply the FlowState
 * format that Json.format needs.
 */
package com.quamevex.monitormongo
package flowerror

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.JsonConverter.dbObjectFormat
import com.iteration3.smile.mongo.{Query, Update, Writer}
import com.quamevex.valey.enums.FlowState
import org.bson.Document
import play.api.libs.json.{Json, OFormat}

/** A flow's fall into EXIT_Q or EXCEPTION_Q; only its latest one is not history. */
case class FlowErrorRow(flowId: ObjectId, flowState: FlowState, documentData: Option[Document],
  constraintList: List[String] = Nil, details: Option[String] = None, summary: Option[String] = None,
  createdTime: DateTime, createdDate: CalendarDate, isHistory: Boolean = false)

object FlowErrorRow {
  val collection = "monitor_flow_error"
  implicit val format: OFormat[FlowErrorRow] = Json.format
}

case class FlowErrorQuery() extends Query[FlowErrorRow, FlowErrorQuery](FlowErrorRow.collection) {
  val flowId = field[ObjectId]("flowId")
}

case class FlowErrorUpdate() extends Update[FlowErrorUpdate] {
  val isHistory = field[Boolean]("isHistory")
}

case class FlowErrorWriter() extends Writer[FlowErrorRow](FlowErrorRow.collection)
