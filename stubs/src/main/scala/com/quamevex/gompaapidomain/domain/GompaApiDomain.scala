// Stand-in for Gompa, the user, team and role service (com.quamevex.gompaapidomain.domain), not Gompa itself.
package com.quamevex.gompaapidomain.domain

import com.iteration3.Smile
import play.api.libs.json.{JsValue, Json}

trait UserApiDomain {
  def userExists(userName: String): Boolean
  def isUserActive(userName: String): Boolean
}

trait AppApiDomain {
  /** Each (app id, role) the user holds. */
  def getAppIdRoleListForUser(userName: String): List[(String, String)]
}

trait FlowApiDomain {
  def getFqFlowName(teamCode: String): Option[String]
  def getTeamCodeListForFlow(fqFlowName: String): List[String]
  def getSubTeamCode(teamCode: String, fqSubFlowName: String): Option[String]
  def getUserAndMaxTaskSizeListByRoleName(teamCode: String, role: String): List[(String, Int)]
  /** Each (team code, role) the user holds. */
  def getTeamRoleListForUser(userName: String): List[(String, String)]
  def getMaxTaskSizeByRoleName(userName: String, teamCode: String, role: String): Option[Int]
}

/** All three Gompa APIs answered from the data file, a classpath resource, that the setting gompa.data-file names. */
class InMemoryGompaApiDomain extends UserApiDomain with AppApiDomain with FlowApiDomain {
  private case class Member(teamCode: String, userName: String, role: String, maxTaskSize: Int)

  private val data: JsValue = Json.parse(getClass.getClassLoader.getResourceAsStream(Smile.config.getString("gompa.data-file")))
  private val users = (data \ "users").as[List[JsValue]]
  private val teams = (data \ "teams").as[List[JsValue]]
  private val members = teams.flatMap(team => (team \ "members").as[List[JsValue]].map(member => Member(
    (team \ "teamCode").as[String], (member \ "userName").as[String], (member \ "role").as[String], (member \ "maxTaskSize").as[Int])))

  private def user(userName: String) = users.find(user => (user \ "userName").as[String] == userName)

  private def team(teamCode: String) = teams.find(team => (team \ "teamCode").as[String] == teamCode)

  override def userExists(userName: String): Boolean = user(userName).isDefined

  override def isUserActive(userName: String): Boolean = user(userName).exists(user => (user \ "active").as[Boolean])

  override def getAppIdRoleListForUser(userName: String): List[(String, String)] =
    user(userName).toList.flatMap(user => (user \ "appRoles").as[Map[String, List[String]]].toList).flatMap {
      case (appId, roles) => roles.map(appId -> _)
    }

  override def getFqFlowName(teamCode: String): Option[String] = team(teamCode).flatMap(team => (team \ "fqFlowName").asOpt[String])

  override def getTeamCodeListForFlow(fqFlowName: String): List[String] =
    teams.filter(team => (team \ "fqFlowName").asOpt[String].contains(fqFlowName)).map(team => (team \ "teamCode").as[String])

  override def getSubTeamCode(teamCode: String, fqSubFlowName: String): Option[String] =
    team(teamCode).flatMap(team => (team \ "subTeams" \ fqSubFlowName).asOpt[String])

  override def getUserAndMaxTaskSizeListByRoleName(teamCode: String, role: String): List[(String, Int)] =
    members.filter(member => member.teamCode == teamCode && member.role == role).map(member => member.userName -> member.maxTaskSize)

  override def getTeamRoleListForUser(userName: String): List[(String, String)] =
    members.filter(_.userName == userName).map(member => member.teamCode -> member.role)

  override def getMaxTaskSizeByRoleName(userName: String, teamCode: String, role: String): Option[Int] =
    members.find(member => member.userName == userName && member.teamCode == teamCode && member.role == role).map(_.maxTaskSize)
}
