// Stand-in for Smile's role and client lookups (com.iteration3.smile.SmileApi, ClientApi), not Smile itself.
package com.iteration3.smile

import com.iteration3.smile.flow.{Flow, Task}

object SmileApi {
  def getFlowSupervisorRoleByFqFlowName(fqFlowName: String): Option[String] =
    Flow.getFlow(fqFlowName).flatMap(_.supervisorRole)

  def getTaskSupervisorRoleByFqTaskName(fqFlowName: String, taskName: String): Option[String] =
    Task.getTask(fqFlowName, taskName).flatMap(_.supervisorRole)

  /** Each role that works on a real task of the flow, with that task. */
  def getAllManualRolesByFqFlowName(fqFlowName: String): List[(String, Task)] =
    Flow.getFlow(fqFlowName).toList.flatMap(_.realTaskList).flatMap(task => task.manualRole.map(_ -> task))
}

object ClientApi {
  private lazy val appRoles: Map[String, List[String]] = (Flow.definitions \ "apps").as[Map[String, List[String]]]

  def getAllAppIds(): List[String] = appRoles.keys.toList

  def getAllRolesByAppId(appId: String): List[String] = appRoles.getOrElse(appId, Nil)

  def getAllFqFlowNames(): List[String] = Flow.all.map(_.fqName)

  def getAllRolesByFqFlowName(fqFlowName: String): List[String] =
    Flow.getFlow(fqFlowName).toList.flatMap(flow =>
      flow.supervisorRole.toList ++ flow.taskList.flatMap(task => task.manualRole ++ task.supervisorRole)).distinct
}
