/*
 * Stores flow and task comments as rows in browser_comment that can be read back by flowId only.
 * Each new row gets a fresh ObjectId as its _id by default.
 */
package com.quamevex.browsermongo.comment

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.mongo.{Query, Writer}
import com.quamevex.prism.enums.{CommentLevel, CommentType}
import play.api.libs.json.{Json, OFormat}

/**
 * taskId and taskName are optional, so comments without a task fit the same row shape.
 */
case class CommentRow(_id: ObjectId = new ObjectId, flowId: ObjectId, taskId: Option[ObjectId],
  taskName: Option[String] = None, userName: String, timestamp: DateTime, commentType: CommentType,
  commentLevel: CommentLevel, comment: String)

object CommentRow {
  val collection = "browser_comment"
  implicit val format: OFormat[CommentRow] = Json.format
}

case class CommentQuery() extends Query[CommentRow, CommentQuery](CommentRow.collection) {
  val flowId = field[ObjectId]("flowId")
}

case class CommentWriter() extends Writer[CommentRow](CommentRow.collection)
