/*
 * Links a flow that was started anew to the flow it replaced, in monitor_flow_reset.
 * FlowResetQuery looks rows up by newFlowId, so the old flow can be found from the new one.
 */
package com.quamevex.monitormongo.flowreset

import com.iteration3.smile.ObjectId
import com.iteration3.smile.mongo.{Query, Writer}
import play.api.libs.json.{Json, OFormat}

/** The flow that a reset flow was started anew as. */
case class FlowResetRow(newFlowId: ObjectId, oldFlowId: ObjectId)

object FlowResetRow {
  val collection = "monitor_flow_reset"
  implicit val format: OFormat[FlowResetRow] = Json.format
}

case class FlowResetQuery() extends Query[FlowResetRow, FlowResetQuery](FlowResetRow.collection) {
  val newFlowId = field[ObjectId]("newFlowId")
}

case class FlowResetWriter() extends Writer[FlowResetRow](FlowResetRow.collection)
