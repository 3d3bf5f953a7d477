package com.quamevex.prismdomain.domain

import com.quamevex.resourcecdata.data.{AppRoleForUser, FqTaskName, TeamRoleForUser, TeamTaskPair}
import com.quamevex.resourceconnector.domain.{AppConnectorDomain, FlowConnectorDomain, UserConnectorDomain}

class MockResourceGatewayCode
  extends UserConnectorDomain with AppConnectorDomain with FlowConnectorDomain {


  val mockTeamCode = "Probe42"
  val fqFlowName = "PulseProcess::DataEntryRequest"
  val appRoleList: List[AppRoleForUser] = List(AppRoleForUser("MonitorApp", "User"))
  // TODO: compute reverse map
  val userRoleMap =  Map(
    "alice" -> List("DESupervisor", "LG", "QA"),
    "bob" -> List("CC", "CH"),
    "carol" -> List("GC", "AC"),
    "dave" -> List("CO", "DF")
  )

  /**
   * Must stay the inverse of userRoleMap, since lookups by user and by role should agree.
   */
  val roleUserMap =  Map(
    "DESupervisor" -> List("alice"),
    "LG" -> List("alice"),
    "QA" -> List("alice"),
    "CC" -> List("bob"),
    "CH" -> List("bob"),
    "GC" -> List("carol"),
    "AC" -> List("carol"),
    "CO" -> List("dave"),
    "DF" -> List("dave")
  )

  val taskList = List(
    "mc",
    "GroupCompanies",
    "Compliance",
    "Legal",
    "Charges",
    "AboutTheCompany",
    "DetailFinancial",
    "QA"
  )

  override def getTeamRoles(teamCode: String, userName: String): List[String] = {
    // teamCode is ignored. Throws NoSuchElementException for any user not keyed in userRoleMap.
    userRoleMap(userName)
  }

  override def getTeamCodes(fqFlowName: String): List[String] = List(mockTeamCode)


  override def getUserAndMaxTaskSizeListByRoleName(teamCode: String, roleName: String): List[(String, Int)] = {
    // Each user holding the role gets a fixed limit of 10, e.g. "CC" gives List(("bob", 10)). An
    // unknown role throws.
    roleUserMap(roleName).map(x => x -> 10)
  }

  override def getSubTeamCode(teamCode: String, fqSubFlowName: String): Option[String] = ???

  override def getFqFlowName(teamCode: String): Option[String] = Some(fqFlowName)

  // UserConnectorDomain

  /**
    * Does a given User exist?
    *
    * @param userName
    * @return
    */
  override def userExists(userName: String): Boolean =
    // Only the four users keyed in userRoleMap exist. Map lookups for anyone else throw.
    userRoleMap.keySet.contains(userName)

  /**
    * Is the User currently active?
    *
    * @param userName
    * @return
    */
  override def isUserActive(userName: String): Boolean = true

  /**
    * Does the team Code exist?
    *
    * @param teamCode
    * @return
    */
  override def teamCodeExists(teamCode: String): Boolean = teamCode == mockTeamCode

  /**
    * Does the FqTaskName exist?
    *
    * @param teamCode
    * @param taskName
    * @return
    */
  override def doesTaskBelongToTeam(teamCode: String, taskName: String): Boolean = true

  /**
    * Get list of team codes for which a given user can take the role of Flow Admin
    *
    * @param userName
    * @return
    */
  override def getTeamListForFlowAdmin(userName: String): List[String] =
    userName match {
      // Only alice can act as Flow Admin, and only for the single team.
      case "alice" => List(mockTeamCode)
      case _ => Nil
    }

  /**
    * Get list of team code, task name and fully qualified task name (global)
    * for which a given user can take the role of Task Admin
    *
    * @param userName
    * @return - a list of team code, task name and fully qualified task name
    */
  override def getTeamTaskListForTaskAdmin(userName: String): List[TeamTaskPair] =
    userName match {
      // The task name is passed as both the task name and the fully qualified name.
      case "alice" => taskList.map(task => TeamTaskPair(mockTeamCode, task, task))
      case _ => Nil
    }

  /**
    * Get a list of role names that the user can take at the Team level
    *
    * @param userName
    * @return
    */
  override def getTeamRoleListForUser(userName: String): List[TeamRoleForUser] =
    // Throws for unknown users rather than returning Nil.
    userRoleMap(userName).map(role => TeamRoleForUser(mockTeamCode, role))

  /**
    * Get a list of role names that the user can take at the App level
    *
    * @param userName
    * @return
    */
  override def getAppRoleListForUser(userName: String): List[AppRoleForUser] = appRoleList

  /**
    * Get list of tasks across all teams(!) that the user can work on as a Worker
    *
    * @param userName
    * @return
    */
  override def getTaskListForWorker(userName: String): List[FqTaskName] =
    // Every user gets the same tasks, e.g. "QA" becomes "PulseProcess::DataEntryRequest::QA".
    taskList.map(
      task => FqTaskName(mockTeamCode, fqFlowName, fqFlowName + "::" + task, task)
    )

  // FlowConnectorDomain

  /**
    * Get maximum number of tasks a worker can work on for a given role and given flow(process)
    *
    * @param userName
    * @param teamCode
    * @param role
    * @return - Maximum number of tasks
    */
  override def getMaxTaskSizeByRoleName(userName: String, teamCode: String, role: String): Int = 10

}
