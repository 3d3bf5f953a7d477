/*
 * Feeds hand-built stream events through MonitorProjector.project and reads the resulting read
 * model back through the monitormongo query builders and the FlowQueryCode and TaskQueryCode
 * answers. Every event in one project call shares the timestamp of the EventContext that the at
 * helper builds. Each test instance makes fresh flow and task ids and a team code built from the
 * flow id. So the rows one test writes can't match another test's filters, even though all tests
 * share one database. Tests call createFlow before createTask.
 */
package com.quamevex.monitorquery

import java.time.{Instant, LocalDate}

import com.iteration3.smile.{CalendarDate, DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.monitordata.data.Tag
import com.quamevex.monitormongo.flow.FlowQuery
import com.quamevex.monitormongo.flowerror.FlowErrorQuery
import com.quamevex.monitormongo.flowreset.FlowResetQuery
import com.quamevex.monitormongo.flowsummary.FlowSummaryQuery
import com.quamevex.monitormongo.task.TaskQuery
import com.quamevex.monitormongo.taskerror.TaskErrorQuery
import com.quamevex.monitormongo.usertasksummary.UserTaskSummaryQuery
import com.quamevex.monitorquery.projector.monitor.MonitorProjector
import com.quamevex.monitorquery.query.{FlowQueryCode, TaskQueryCode}
import com.quamevex.valey.enums.{FlowState, TaskState}
import com.quamevex.valeystream.stream._
import org.junit.Assert._
import org.junit.Test
import standin.MongoServerStandIn

class MonitorProjectionTest {
  // This runs in the constructor, before the id fields and any query; JUnit builds one instance
  // per test method.
  MongoServerStandIn.startForTests
  private val flowId = new ObjectId
  private val taskId = new ObjectId
  /**
   * The team code carries this instance's flow id, so summary rows filtered by team hold only this
   * test's flows and tasks.
   */
  private val team = "T" + flowId

  private def at(instant: String) = EventContext(DateTime(Instant.parse(instant)))
  private val day1 = at("2026-12-01T09:00:00Z")
  /**
   * Flattens whatever MonitorProjector.project returns for each event. Several tests assert the
   * result is Nil, meaning those events produced nothing further.
   */
  private def project(context: EventContext, events: ValeyStreamEvent*) = events.flatMap(MonitorProjector.project(_, context))
  /**
   * The parameters exist so a second flow can join the same team, as the summary test does.
   */
  private def createFlow(id: ObjectId = flowId, context: EventContext = day1) = project(context,
    FlowCreated(id, "D-1", "C-1", "PulseProcess::DataEntryRequest", "net", Some(team), None, """{"a":1}""", None, 5))
  /**
   * The task is named "Legal", which is the key the completions helper reports.
   */
  private def createTask() = project(day1, TaskCreated(flowId, taskId, "D-1-1", "PulseProcess::DataEntryRequest", "Legal", "MANUAL", "{}", None, 5))
  /**
   * The .get throws if the task row is missing, so a lost row fails the test at once.
   */
  private def task = TaskQuery().taskId.is(taskId).findOne().get
  /**
   * Each row becomes (day as yyyy-MM-dd, createdToday, completedToday).
   */
  private def summaries = FlowSummaryQuery().teamCode.is(team).find().map(s => (s.date.date.toString, s.createdToday, s.completedToday))
  private def completions(user: String) =
    UserTaskSummaryQuery().teamCode.is(team).allocatedTo.is(user).find().map(s => s.taskName -> s.completedToday)

  @Test def projectsAFlowAndItsTaskIntoTheReadModel(): Unit = {
    createFlow()
    createTask()
    // The flow ends with priority 1, the new value from FlowPriorityChanged(flowId, 5, 1), while
    // the task keeps its own changed priority of 9.
    assertEquals(Nil, project(day1, TaskAllocated(taskId, "alice"), TaskStarted(taskId), TaskPriorityChanged(taskId, 9),
      TaskCompleted(taskId), FlowPriorityChanged(flowId, 5, 1), FlowCompleted(flowId)))
    val flow = FlowQuery().flowId.is(flowId).findOne().get
    assertEquals(FlowState.COMPLETED -> 1, flow.flowState -> flow.priority)
    assertEquals(TaskState.COMPLETED, task.taskState)
    assertEquals(9, task.priority)
    assertEquals(team, task.teamCode)
    assertEquals(Some(CalendarDate(LocalDate.of(2026, 12, 1))), task.endDate)
    // 09:00Z is 14:30 in India, still 1 December, so the creation and the completion both land in
    // the one 2026-12-01 row.
    assertEquals(List(("2026-12-01", 1, 1)), summaries)
    assertEquals(List("Legal" -> 1), completions("alice"))
  }

  @Test def answersFlowAndTaskQueries(): Unit = {
    // The id is fresh, so the flow can't exist before createFlow.
    assertFalse(new FlowQueryCode().flowIdExists(flowId))
    createFlow()
    createTask()
    // Values for one tag name merge across flow and task. Region gets north then south, and size
    // gets big.
    project(day1, FlowTagAdded(flowId, "region", "north"), TaskTagAdded(flowId, taskId, "region", "south"), FlowTagAdded(flowId, "size", "big"))
    assertTrue(new FlowQueryCode().flowIdExists(flowId))
    // The tags are compared as a set because their order isn't fixed, but the value order inside
    // one tag is checked.
    assertEquals(Set(Tag("region", List("north", "south")), Tag("size", List("big"))), new FlowQueryCode().getFlowTagList(flowId).toSet)
    assertTrue(new TaskQueryCode().taskIdExists(taskId))
    assertFalse(new TaskQueryCode().taskIdExists(new ObjectId))
  }

  @Test def flowsCountIntoTheSummaryOfTheDayTheyWereCreatedOrCompletedOn(): Unit = {
    val other = new ObjectId
    createFlow()
    createFlow(other)
    project(day1, FlowCompleted(flowId))
    // 20:00 UTC on 1 December is 2 December in India
    project(at("2026-12-01T20:00:00Z"), FlowCompleted(other))
    // The 2 December row has createdToday 0 because only the completion fell on that India day;
    // both creations fell on 1 December.
    assertEquals(Set(("2026-12-01", 2, 1), ("2026-12-02", 0, 1)), summaries.toSet)
  }

  @Test def aSecondExceptionMarksTheFirstErrorHistory(): Unit = {
    createFlow()
    project(day1, FlowGenericException(flowId, "M1", "first", "d1"), FlowConnectorException(flowId, "crm", "second", "d2"))
    // Only the latest error row is current; the earlier one is kept with isHistory true.
    assertEquals(Set(Some("first") -> true, Some("second") -> false),
      FlowErrorQuery().flowId.is(flowId).find().map(e => e.summary -> e.isHistory).toSet)
    createTask()
    project(day1, TaskMapException(flowId, taskId, "first", "d1"), TaskExitCheckFailed(taskId, List("amount > 0")))
    // The map exception carries no constraints, while the exit-check failure carries its failed
    // constraint, and the task moves to EXIT_Q.
    assertEquals(Set(List() -> true, List("amount > 0") -> false),
      TaskErrorQuery().taskId.is(taskId).find().map(e => e.constraintList -> e.isHistory).toSet)
    assertEquals(TaskState.EXIT_Q, task.taskState)
  }

  @Test def aCompletionWithNoAllocatedUserCountsUnderSystem(): Unit = {
    createFlow()
    createTask()
    project(day1, TaskCompleted(taskId))
    assertEquals(List("Legal" -> 1), completions("System"))
    assertEquals(Nil, project(day1, TaskForceCompleted(taskId), ChildTaskForceCompleted(taskId)))
    // One completion plus the two force completions give 3, all under "System" because nobody was
    // allocated.
    assertEquals(List("Legal" -> 3), completions("System"))
  }

  @Test def aTaskCommentBumpsUserActivityOnlyForTheAllocatedUser(): Unit = {
    createFlow()
    createTask()
    project(day1, TaskAllocated(taskId, "alice"))
    project(at("2026-12-01T10:00:00Z"), CommentAddedToTask(flowId, taskId, "bob", "looked"))
    // Bob isn't the allocated user, so his comment moves lastUpdatedTime to 10:00 but leaves
    // lastUserActivityTime unset.
    assertEquals(None, task.lastUserActivityTime)
    assertEquals(DateTime(Instant.parse("2026-12-01T10:00:00Z")), task.lastUpdatedTime)
    project(at("2026-12-01T11:00:00Z"), CommentAddedToTask(flowId, taskId, "alice", "working"))
    assertEquals(Some(DateTime(Instant.parse("2026-12-01T11:00:00Z"))), task.lastUserActivityTime)
  }

  @Test def aResetLinkReplacesTheOlderLink(): Unit = {
    val second = new ObjectId
    val third = new ObjectId
    project(day1, FlowResetLinked(flowId, second))
    project(day1, FlowResetLinked(second, third))
    // Linking second to third removes the row whose newFlowId was second, leaving one row that
    // maps third back to second.
    assertEquals(Nil, FlowResetQuery().newFlowId.is(second).find())
    assertEquals(List(second), FlowResetQuery().newFlowId.is(third).find().map(_.oldFlowId))
  }
}
