/*
 * Closed sets of comment kinds, each member a case object carrying the string id that stands for
 * it in JSON. For CommentType and CommentLevel, `format` writes a member as its id and reads an id
 * back by searching `values`. CommentOrigin has neither `values` nor `format`.
 */
package com.quamevex.prism.enums

import play.api.libs.json.Format

sealed abstract class CommentType(val id: String)

object CommentType {
  case object Info extends CommentType("Info")
  case object Warning extends CommentType("Warning")
  case object Error extends CommentType("Error")

  val values: List[CommentType] = List(Info, Warning, Error)

  /**
   * An id that matches no member makes `.get` throw NoSuchElementException while reading, as
   * reading "Debug" as a CommentType would.
   */
  implicit val format: Format[CommentType] = Format.of[String].bimap(id => values.find(_.id == id).get, _.id)
}

sealed abstract class CommentLevel(val id: String)

object CommentLevel {
  case object Flow extends CommentLevel("Flow")
  case object Task extends CommentLevel("Task")

  val values: List[CommentLevel] = List(Flow, Task)

  implicit val format: Format[CommentLevel] = Format.of[String].bimap(id => values.find(_.id == id).get, _.id)
}

/** Who wrote a comment that no user wrote. */
sealed abstract class CommentOrigin(val id: String)

object CommentOrigin {
  case object System extends CommentOrigin("System")
}
