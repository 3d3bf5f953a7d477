/*
 * Answers user, team and task lookups from ClientApi listings and Flow definitions, and never
 * reads the user name it is given. Team codes and fully qualified flow names are the same string
 * here, so the translation methods return their input unchanged. Only the per-role worker capacity
 * query goes through flowApiDomain.
 */
package com.quamevex.prismdomain.domain

import com.iteration3.Smile
import com.iteration3.smile.ClientApi
import com.iteration3.smile.flow.Flow
import com.quamevex.gompaapidomain.domain.AppApiDomain
import com.quamevex.gompaapidomain.domain.FlowApiDomain
import com.quamevex.gompaapidomain.domain.UserApiDomain
import com.quamevex.resourcecdata.data.AppRoleForUser
import com.quamevex.resourcecdata.data.FqTaskName
import com.quamevex.resourcecdata.data.TeamRoleForUser
import com.quamevex.resourcecdata.data.TeamTaskPair

class SimpleGompaResourceGatewayCode() extends GompaResourceGatewayCode {
  /**
   * Each domain object is fetched from Smile.grab once, when the gateway is constructed.
   */
  val userApiDomain = Smile.grab[UserApiDomain]
  val appApiDomain = Smile.grab[AppApiDomain]
  val flowApiDomain = Smile.grab[FlowApiDomain]

  override def getAppRoleListForUser(userName: String): List[AppRoleForUser] = {
    // Gives one entry per role of every app for any user; two apps with three roles each give six
    // entries.
    ClientApi.getAllAppIds().flatMap {
      appId =>
        ClientApi.getAllRolesByAppId(appId).map {
          role =>
          AppRoleForUser(appId, role)
        }
    }.toList
  }

  override def teamCodeExists(teamCode: String): Boolean = {
    // A team code exists only when it exactly equals a fully qualified flow name.
    ClientApi.getAllFqFlowNames().contains(teamCode)
  }

  override def getFqFlowName(teamCode: String): Option[String] = {
    Some(teamCode)
  }

  override def getTeamCodes(fqFlowName: String): List[String] = {
    List(fqFlowName)
  }

  override def getSubTeamCode(teamCode: String, fqSubFlowName: String):Option[String] = {
    Some(fqSubFlowName)
  }

  override def getUserAndMaxTaskSizeListByRoleName(teamCode: String, role: String):List[(String,Int)] = {
    flowApiDomain.getUserAndMaxTaskSizeListByRoleName(teamCode, role)
  }

  override def getTeamRoleListForUser(userName: String): List[TeamRoleForUser] = {
    // for now assume that this user has all roles in all teams
    ClientApi.getAllFqFlowNames().flatMap {
      fqFlowName => {
        ClientApi.getAllRolesByFqFlowName(fqFlowName).map {
          role => TeamRoleForUser(fqFlowName, role)
        }
      }
    }
  }

  override def getTeamTaskListForTaskAdmin(userName: String): List[TeamTaskPair] = {
    // for now assume that this user has all roles in all teams
    ClientApi.getAllFqFlowNames().flatMap {
      fqFlowName => {
        // A name for which Flow.getFlow returns None adds no pairs, since an empty Option becomes
        // an empty list.
        val flowOpt = Flow.getFlow(fqFlowName)
        flowOpt.toList.flatMap {
          flow => {
            flow.realTaskList.map {
              task =>
              TeamTaskPair(fqFlowName, task.fqName, task.name)
            }
          }
        }
      }
    }
  }

  override def getTaskListForWorker(userName: String): List[FqTaskName] = {
    ClientApi.getAllFqFlowNames().flatMap {
      fqFlowName => {
        val flowOpt = Flow.getFlow(fqFlowName)
        flowOpt.toList.flatMap {
          flow => {
            flow.realTaskList.map {
              task =>
              // The flow name fills both the team and flow positions, because team codes and flow
              // names are the same string.
              FqTaskName(fqFlowName, fqFlowName, task.fqName, task.name)
            }
          }
        }
      }
    }
  }

  override def getTeamListForFlowAdmin(userName: String): List[String] = {
    ClientApi.getAllFqFlowNames().toList
  }

  /**
   * Returns true for every team and task, so no membership check takes place.
   */
  override def doesTaskBelongToTeam(teamCode: String, taskName: String):Boolean =
    true
}
