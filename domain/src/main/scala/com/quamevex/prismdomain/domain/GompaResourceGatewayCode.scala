/*
 * Adapts the Gompa user, app and flow API domains to the connector interfaces this class extends.
 * Most methods forward to one API domain, some turning tuples into data classes. The task, worker
 * and flow-admin queries start from the user's team roles, map each team to its fully qualified
 * flow name, and then check the role against the supervisor or manual roles that SmileApi reports
 * for that flow.
 */
package com.quamevex.prismdomain.domain

import com.iteration3.Smile
import com.iteration3.smile.SmileApi
import com.iteration3.smile.flow.Flow
import com.quamevex.gompaapidomain.domain.{AppApiDomain, FlowApiDomain, UserApiDomain}
import com.quamevex.resourcecdata.data.{AppRoleForUser, FqTaskName, TeamRoleForUser, TeamTaskPair}
import com.quamevex.resourceconnector.domain._

class GompaResourceGatewayCode extends UserConnectorDomain
    with AppConnectorDomain
    with FlowConnectorDomain
{
  /**
   * Each API domain is looked up once, when the instance is built, and then shared by every
   * method.
   */
  private val userApiDomain: UserApiDomain = Smile.grab[UserApiDomain]
  private val appApiDomain: AppApiDomain = Smile.grab[AppApiDomain]
  private val flowApiDomain: FlowApiDomain = Smile.grab[FlowApiDomain]

  override def userExists(userName: String): Boolean =
    userApiDomain.userExists(userName)

  override def isUserActive(userName: String): Boolean =
    userApiDomain.isUserActive(userName)

  override def getAppRoleListForUser(userName: String): List[AppRoleForUser] =
    // The first element of each tuple becomes the first field of AppRoleForUser and the second
    // becomes the second.
    appApiDomain.getAppIdRoleListForUser(userName).map(x => AppRoleForUser(x._1, x._2))

  override def getFqFlowName(teamCode: String): Option[String] =
    flowApiDomain.getFqFlowName(teamCode)

  override def getTeamCodes(fqFlowName: String): List[String] =
    flowApiDomain.getTeamCodeListForFlow(fqFlowName)

  override def getSubTeamCode(teamCode: String, fqSubFlowName: String): Option[String] =
    flowApiDomain.getSubTeamCode(teamCode, fqSubFlowName)

  override def getUserAndMaxTaskSizeListByRoleName(teamCode: String, role: String): List[(String, Int)] =
    flowApiDomain.getUserAndMaxTaskSizeListByRoleName(teamCode, role)

  override def getTeamRoleListForUser(userName: String): List[TeamRoleForUser] =
    // The team-based queries below read teamCode and role from these records.
    flowApiDomain.getTeamRoleListForUser(userName).map(x => TeamRoleForUser(x._1, x._2))

  override def getTeamTaskListForTaskAdmin(userName: String): List[TeamTaskPair] =
    // Calling toList turns a missing flow name or flow into an empty list, so that team drops out
    // silently. The result holds one pair for each real task whose supervisor role matches.
    for {
      teamRoleForUser <- getTeamRoleListForUser(userName)
      fqFlowName <- getFqFlowName(teamRoleForUser.teamCode).toList
      flow <- Flow.getFlow(fqFlowName).toList
      task <- flow.realTaskList
      // A match on either supervisor role is enough, so a flow supervisor gets every real task of
      // the flow, also one with no task supervisor role.
      flowSupervisorRole = SmileApi.getFlowSupervisorRoleByFqFlowName(fqFlowName)
      taskSupervisorRole = SmileApi.getTaskSupervisorRoleByFqTaskName(fqFlowName, task.name)
      if (flowSupervisorRole.contains(teamRoleForUser.role) || taskSupervisorRole.contains(teamRoleForUser.role))
    } yield TeamTaskPair(
      teamCode = teamRoleForUser.teamCode,
      fqFlowName = task.fqName,
      taskName = task.name
    )

  override def getTaskListForWorker(userName: String): List[FqTaskName] =
    for {
      // A user who holds the same role in two teams gets entries for both teams.
      teamRoleForUser <- getTeamRoleListForUser(userName)
      fqFlowName <- getFqFlowName(teamRoleForUser.teamCode).toList
      (manualRole, task) <- SmileApi.getAllManualRolesByFqFlowName(fqFlowName)
      if (manualRole == teamRoleForUser.role)
    } yield FqTaskName(
      teamCode = teamRoleForUser.teamCode,
      fqFlowName = fqFlowName,
      fqTaskName = task.fqName,
      taskName = task.name
    )

  override def getTeamListForFlowAdmin(userName: String): List[String] =
    for {
      teamRoleForUser <- getTeamRoleListForUser(userName)
      // A team is emitted once for each supervisor role of its flow that equals the user's role.
      fqFlowName <- getFqFlowName(teamRoleForUser.teamCode)
      supervisorRole <- SmileApi.getFlowSupervisorRoleByFqFlowName(fqFlowName)
      if (supervisorRole == teamRoleForUser.role)
    } yield (teamRoleForUser.teamCode)

  override def doesTaskBelongToTeam(teamCode: String, taskName: String): Boolean =
    (for {
      fqFlowName <- getFqFlowName(teamCode)
      flow <- Flow.getFlow(fqFlowName)
      task <- flow.getTask(taskName)
    } yield true).getOrElse(false)

  override def getMaxTaskSizeByRoleName(userName: String, teamCode: String, role: String): Int =
    // A missing limit counts as 0.
    flowApiDomain.getMaxTaskSizeByRoleName(userName, teamCode, role).getOrElse(0)
}
