/*
 * Keeps each tag as its own row of one key and one value in browser_tag, so a key with two values
 * is two rows. taskId is optional, and TagQuery can narrow rows by flow, task, key or value.
 */
package com.quamevex.browsermongo.tag

import com.iteration3.smile.ObjectId
import com.iteration3.smile.mongo.{Query, Writer}
import play.api.libs.json.{Json, OFormat}

case class TagRow(_id: ObjectId = new ObjectId, flowId: ObjectId, taskId: Option[ObjectId], key: String, value: String)

object TagRow {
  val collection = "browser_tag"
  implicit val format: OFormat[TagRow] = Json.format
}

case class TagQuery() extends Query[TagRow, TagQuery](TagRow.collection) {
  val flowId = field[ObjectId]("flowId")
  val taskId = field[ObjectId]("taskId")
  val key = field[String]("key")
  val value = field[String]("value")
}

case class TagWriter() extends Writer[TagRow](TagRow.collection)
