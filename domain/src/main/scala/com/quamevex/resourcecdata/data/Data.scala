package com.quamevex.resourcecdata.data

import play.api.libs.json.{Json, OWrites}

case class AppRoleForUser(appId: String, role: String)

case class TeamRoleForUser(teamCode: String, role: String)

/** A task a worker can work on, in a team running the flow. */
case class FqTaskName(teamCode: String, fqFlowName: String, fqTaskName: String, taskName: String)

/** A task a task admin looks after, in a team. */
case class TeamTaskPair(teamCode: String, fqFlowName: String, taskName: String)

object AppRoleForUser {
  implicit val writes: OWrites[AppRoleForUser] = Json.writes
}

object TeamRoleForUser {
  implicit val writes: OWrites[TeamRoleForUser] = Json.writes
}

object FqTaskName {
  implicit val writes: OWrites[FqTaskName] = Json.writes
}
