/*
 * Stores each comment on a flow, or on one of the flow's tasks when taskId is set, as a row of
 * monitor_comment. Rows go to JSON through the CommentType and CommentLevel formats, and
 * CommentWriter writes them.
 */
package com.quamevex.monitormongo.comment

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.mongo.Writer
import com.quamevex.prism.enums.{CommentLevel, CommentType}
import play.api.libs.json.{Json, OFormat}

case class CommentRow(flowId: ObjectId, taskId: Option[ObjectId] = None, userName: String, commentedAt: DateTime,
  commentType: CommentType, commentLevel: CommentLevel, comment: String)

object CommentRow {
  val collection = "monitor_comment"
  implicit val format: OFormat[CommentRow] = Json.format
}

case class CommentWriter() extends Writer[CommentRow](CommentRow.collection)
