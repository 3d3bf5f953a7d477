package com.quamevex.resourceconnector.domain

import com.quamevex.resourcecdata.data.{AppRoleForUser, FqTaskName, TeamRoleForUser, TeamTaskPair}

/** Users and what they may do in the teams. */
trait UserConnectorDomain {
  def userExists(userName: String): Boolean
  def isUserActive(userName: String): Boolean
  def getTeamRoleListForUser(userName: String): List[TeamRoleForUser]
  /** The roles the user holds in the team. */
  def getTeamRoles(teamCode: String, userName: String): List[String] =
    getTeamRoleListForUser(userName).filter(_.teamCode == teamCode).map(_.role)
  def getTeamListForFlowAdmin(userName: String): List[String]
  def getTeamTaskListForTaskAdmin(userName: String): List[TeamTaskPair]
  def getTaskListForWorker(userName: String): List[FqTaskName]
}

/** The roles users hold in the apps. */
trait AppConnectorDomain {
  def getAppRoleListForUser(userName: String): List[AppRoleForUser]
}

/** Teams, the flows they run and who works in them. */
trait FlowConnectorDomain {
  def getFqFlowName(teamCode: String): Option[String]
  /** A team exists when it runs a flow. */
  def teamCodeExists(teamCode: String): Boolean = getFqFlowName(teamCode).isDefined
  def getTeamCodes(fqFlowName: String): List[String]
  def getSubTeamCode(teamCode: String, fqSubFlowName: String): Option[String]
  def getUserAndMaxTaskSizeListByRoleName(teamCode: String, role: String): List[(String, Int)]
  def doesTaskBelongToTeam(teamCode: String, taskName: String): Boolean
  def getMaxTaskSizeByRoleName(userName: String, teamCode: String, role: String): Int
}
