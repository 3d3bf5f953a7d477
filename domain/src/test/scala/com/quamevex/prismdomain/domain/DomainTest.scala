/*
 * JUnit tests that fix what the domain and gateway classes answer for one fq flow name and a few
 * users. GenericDomainCode is checked against the flow definitions and GompaResourceGatewayCode
 * team by team. SimpleGompaResourceGatewayCode is checked with the flow name standing as the team,
 * and MockResourceGatewayCode against its own tables. Each class holds its subject in a field, and
 * JUnit 4 builds a fresh test instance for each method, so no test shares state with another.
 */
package com.quamevex.prismdomain.domain

import com.quamevex.resourcecdata.data.{AppRoleForUser, FqTaskName, TeamRoleForUser, TeamTaskPair}
import org.junit.Assert._
import org.junit.Test

class GenericDomainCodeTest {
  private val domain: GenericDomain = new GenericDomainCode
  private val flow = "PulseProcess::DataEntryRequest"

  /**
   * A name list is valid only when all its names are. A task check fails both for a task outside a
   * known flow and for any task of an unknown flow.
   */
  @Test def checksNamesAgainstTheFlowDefinitions(): Unit = {
    assertTrue(domain.isValidFqFlowName(flow))
    assertFalse(domain.isValidFqFlowNameList(List(flow, "PulseProcess::Unknown")))
    assertTrue(domain.doesTaskListBelongToFlow(flow, List("Legal", "QA")))
    assertFalse(domain.doesTaskBelongToFlow(flow, "Payroll"))
    assertFalse(domain.doesTaskBelongToFlow("PulseProcess::Unknown", "Legal"))
  }
}

class GompaResourceGatewayCodeTest {
  private val gateway = new GompaResourceGatewayCode
  private val flow = "PulseProcess::DataEntryRequest"

  /**
   * The expected getTeamRoles result keeps only one team's roles from getTeamRoleListForUser, so
   * two entries in Probe42 give List("CC", "CH"). A worker's fqTaskName is the flow name plus "::"
   * plus the task name, as in flow + "::mc".
   */
  @Test def answersThroughGompaAndSmile(): Unit = {
    assertTrue(gateway.userExists("bob"))
    assertFalse(gateway.isUserActive("dave"))
    assertEquals(List(AppRoleForUser("MonitorApp", "User")), gateway.getAppRoleListForUser("bob"))
    assertEquals(List(TeamRoleForUser("Probe42", "CC"), TeamRoleForUser("Probe42", "CH")), gateway.getTeamRoleListForUser("bob"))
    assertEquals(List("CC", "CH"), gateway.getTeamRoles("Probe42", "bob"))
    assertEquals(List(FqTaskName("Probe42", flow, flow + "::mc", "mc"), FqTaskName("Probe42", flow, flow + "::Charges", "Charges")),
      gateway.getTaskListForWorker("bob"))
    assertEquals(List("Probe42"), gateway.getTeamListForFlowAdmin("alice"))
    assertEquals(List("Probe42"), gateway.getTeamCodes(flow))
    assertEquals(Some("Probe42V"), gateway.getSubTeamCode("Probe42", "PulseProcess::Verification"))
    // The size 8 paired with the user for role CH in Probe42 is the same number
    // getMaxTaskSizeByRoleName gives for that user, team and role.
    assertEquals(List("bob" -> 8), gateway.getUserAndMaxTaskSizeListByRoleName("Probe42", "CH"))
    assertEquals(8, gateway.getMaxTaskSizeByRoleName("bob", "Probe42", "CH"))
    assertTrue(gateway.teamCodeExists("Probe42"))
    assertTrue(gateway.doesTaskBelongToTeam("Probe42", "Legal"))
  }

  /**
   * Supervising the flow grants all 8 tasks of its team, with Start excluded, while a task
   * supervisor gets only the pair of the task it supervises.
   */
  @Test def flowSupervisorAdministersEveryRealTaskAndTaskSupervisorItsOwn(): Unit = {
    val all = gateway.getTeamTaskListForTaskAdmin("alice")
    assertEquals(8, all.size)
    // Compliance has no task supervisor role: the flow supervisor still administers it
    assertTrue(all.exists(_.taskName == "Compliance"))
    assertFalse(all.exists(_.taskName == "Start"))
    assertEquals(List(TeamTaskPair("Probe42", flow + "::AboutTheCompany", "AboutTheCompany")), gateway.getTeamTaskListForTaskAdmin("carol"))
    // bob's roles supervise neither the flow nor a task
    assertEquals(Nil, gateway.getTeamTaskListForTaskAdmin("bob"))
    assertEquals(Nil, gateway.getTeamListForFlowAdmin("bob"))
  }

  /**
   * The tasks of both roles are merged into one list, Legal before QA.
   */
  @Test def aUserWithTwoRolesInOneTeamWorksOnTheTasksOfBoth(): Unit =
    assertEquals(List("Legal", "QA"), gateway.getTaskListForWorker("alice").map(_.taskName))

  /**
   * A team that runs no flow adds no tasks to the list, does not exist as a team, owns no task and
   * gives a max task size of 0.
   */
  @Test def aTeamWithNoFlowGivesNothing(): Unit = {
    // dave also works in Idle7, which runs no flow
    assertEquals(List("Compliance", "DetailFinancial"), gateway.getTaskListForWorker("dave").map(_.taskName))
    assertFalse(gateway.teamCodeExists("Idle7"))
    assertFalse(gateway.doesTaskBelongToTeam("Idle7", "Legal"))
    assertEquals(0, gateway.getMaxTaskSizeByRoleName("dave", "Idle7", "CO"))
  }

  @Test def aTaskOutsideTheFlowDoesNotBelongToTheTeam(): Unit =
    assertFalse(gateway.doesTaskBelongToTeam("Probe42", "Payroll"))

  /**
   * Here an unknown user gets false or an empty list, not an exception.
   */
  @Test def anUnknownUserHasNothing(): Unit = {
    assertFalse(gateway.userExists("mallory"))
    assertFalse(gateway.isUserActive("mallory"))
    assertEquals(Nil, gateway.getAppRoleListForUser("mallory"))
    assertEquals(Nil, gateway.getTaskListForWorker("mallory"))
    assertEquals(Nil, gateway.getTeamTaskListForTaskAdmin("mallory"))
  }
}

/**
 * The flow name itself serves as the team code, so Probe42 is no team here. Every user gets the
 * same roles, tasks and flow admin list.
 */
class SimpleGompaResourceGatewayCodeTest {
  private val gateway = new SimpleGompaResourceGatewayCode
  private val flow = "PulseProcess::DataEntryRequest"

  @Test def answersFromTheFlowDefinitionsForEveryUser(): Unit = {
    assertEquals(List(AppRoleForUser("MonitorApp", "User"), AppRoleForUser("MonitorApp", "Admin")), gateway.getAppRoleListForUser("bob"))
    assertTrue(gateway.teamCodeExists(flow))
    assertFalse(gateway.teamCodeExists("Probe42"))
    assertEquals(List(flow), gateway.getTeamCodes(flow))
    assertTrue(gateway.getTeamRoleListForUser("anyone").contains(TeamRoleForUser(flow, "DESupervisor")))
    assertEquals(8, gateway.getTeamTaskListForTaskAdmin("anyone").size)
    assertEquals(FqTaskName(flow, flow, flow + "::mc", "mc"), gateway.getTaskListForWorker("anyone").head)
    assertEquals(List(flow), gateway.getTeamListForFlowAdmin("anyone"))
    assertEquals(List("bob" -> 8), gateway.getUserAndMaxTaskSizeListByRoleName("Probe42", "CH"))
  }
}

class MockResourceGatewayCodeTest {
  private val gateway = new MockResourceGatewayCode

  @Test def answersFromItsOwnTables(): Unit = {
    // The mock's roles for a user depend on the team asked about.
    assertEquals(List("GC", "AC"), gateway.getTeamRoles("Elsewhere", "carol"))
    assertEquals(List("bob" -> 10), gateway.getUserAndMaxTaskSizeListByRoleName("Probe42", "CC"))
    assertEquals(8, gateway.getTeamTaskListForTaskAdmin("alice").size)
    assertEquals(Nil, gateway.getTeamTaskListForTaskAdmin("bob"))
    assertEquals("PulseProcess::DataEntryRequest::QA", gateway.getTaskListForWorker("bob").last.fqTaskName)
    assertTrue(gateway.teamCodeExists("Probe42"))
    assertFalse(gateway.userExists("mallory"))
  }

  /**
   * For a user missing from its tables, the mock throws NoSuchElementException rather than
   * answering Nil.
   */
  @Test(expected = classOf[NoSuchElementException])
  def anUnknownUserHasNoTeamRoles(): Unit = gateway.getTeamRoleListForUser("mallory")
}
