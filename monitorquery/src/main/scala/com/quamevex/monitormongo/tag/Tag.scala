/*
 * Stores one row per tag key and value in monitor_tag, so a flow tagged region north and region
 * east has two rows. taskId defaults to None, and TagQuery can filter by any of the four fields.
 */
package com.quamevex.monitormongo.tag

import com.iteration3.smile.ObjectId
import com.iteration3.smile.mongo.{Query, Writer}
import play.api.libs.json.{Json, OFormat}

case class TagRow(flowId: ObjectId, taskId: Option[ObjectId] = None, key: String, value: String)

object TagRow {
  val collection = "monitor_tag"
  implicit val format: OFormat[TagRow] = Json.format
}

case class TagQuery() extends Query[TagRow, TagQuery](TagRow.collection) {
  val flowId = field[ObjectId]("flowId")
  val taskId = field[ObjectId]("taskId")
  val key = field[String]("key")
  val value = field[String]("value")
}

case class TagWriter() extends Writer[TagRow](TagRow.collection)
