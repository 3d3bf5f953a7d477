package com.quamevex.browserdata.data

import play.api.libs.json.{Json, OWrites}

/** One tag key of a flow with all its values. */
case class Tag(key: String, values: List[String])

object Tag {
  implicit val writes: OWrites[Tag] = Json.writes
}
