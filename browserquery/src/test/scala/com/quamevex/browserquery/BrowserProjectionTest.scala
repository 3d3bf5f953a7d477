/*
 * Drives BrowserProjector with hand-built Valey events and checks the MongoDB rows it leaves
 * through the browsermongo queries and FlowQueryCode. Most tests seed a flow and its task with
 * createFlow, project more events with one shared context, and read the rows back. The flattened
 * result of project lists the strategies of failed events, so Nil means every event succeeded.
 * JUnit makes a fresh instance per test, so each test has its own flowId and taskId and never sees
 * another test's rows.
 */
package com.quamevex.browserquery

import java.time.Instant

import com.iteration3.smile.{CalendarDate, DateTime, JsonConverter, ObjectId}
import com.iteration3.smile.query.ProjectionEHStrategy.StopNowStartLater
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserdata.data.Tag
import com.quamevex.browsermongo.comment.CommentQuery
import com.quamevex.browsermongo.flow.FlowQuery
import com.quamevex.browsermongo.tag.TagQuery
import com.quamevex.browsermongo.task.TaskQuery
import com.quamevex.browserquery.projector.browser.BrowserProjector
import com.quamevex.browserquery.query.FlowQueryCode
import com.quamevex.prism.enums.CommentType
import com.quamevex.valey.enums.{FlowState, TaskState}
import com.quamevex.valeystream.stream._
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.Json
import standin.MongoServerStandIn

class BrowserProjectionTest {
  // Called in the constructor, so it has run before any test body projects or queries.
  MongoServerStandIn.startForTests
  // 20:00 UTC is already the next day in India
  private val context = EventContext(DateTime(Instant.parse("2026-12-01T20:00:00Z")))
  private val flowId = new ObjectId
  private val taskId = new ObjectId

  /**
   * Flattening keeps only failures: seven good events give Nil, and one failed event gives a
   * one-element list of its strategy.
   */
  private def project(events: ValeyStreamEvent*) = events.map(BrowserProjector.project(_, context)).flatten
  /**
   * The team code is the Some sixth argument of FlowCreated; the first test reads it back from the
   * task row.
   */
  private def createFlow() = project(
    FlowCreated(flowId, "D-1", "C-1", "PulseProcess::DataEntryRequest", "net", Some("Probe42"), None, """{"a":1,"b":{"x":1}}""", None, 5),
    TaskCreated(flowId, taskId, "D-1-1", "PulseProcess::DataEntryRequest", "Legal", "MANUAL", """{"in":1}""", None, 5))
  /**
   * These are defs, not vals, so each use reads the row again, and .get throws if the row is
   * missing.
   */
  private def flow = FlowQuery().flowId.is(flowId).findOne().get
  private def task = TaskQuery().taskId.is(taskId).findOne().get
  private def comments = CommentQuery().flowId.is(flowId).find()

  @Test def projectsAFlowAndItsTaskIntoTheReadModel(): Unit = {
    createFlow()
    assertEquals(Nil, project(TaskAllocated(taskId, "alice"), TaskStarted(taskId), TaskOutputSaved(taskId, """{"out":2}"""),
      TaskCompleted(taskId), CommentAddedToTask(flowId, taskId, "alice", "done"), FlowCompleted(flowId), FlowEnded(flowId)))
    assertEquals(FlowState.COMPLETED, flow.flowState)
    assertTrue(flow.ended)
    // 20:00 UTC plus 5:30 is 01:30 of the next day, so createdDate and endDate both fall one day
    // after the UTC day.
    assertEquals(CalendarDate(java.time.LocalDate.of(2026, 12, 2)), flow.createdDate)
    assertEquals(Some(CalendarDate(java.time.LocalDate.of(2026, 12, 2))), flow.endDate)
    assertEquals(TaskState.COMPLETED, task.taskState)
    // Completing the flow also sets flowState on its task row.
    assertEquals(FlowState.COMPLETED, task.flowState)
    assertEquals("Probe42", task.teamCode)
    assertEquals(Some("alice"), task.allocatedTo)
    assertEquals(Json.obj("out" -> 2), JsonConverter.fromDbObject(task.taskOutput.get))
    // The task comment gets the task's name filled in, though the event carries only ids for the
    // task.
    assertEquals(List(Some("Legal") -> "done"), comments.map(c => c.taskName -> c.comment))
  }

  @Test def answersFlowQueries(): Unit = {
    val query = new FlowQueryCode
    // Checked before createFlow, so a fresh id is still unknown.
    assertFalse(query.flowIdExists(flowId))
    createFlow()
    project(FlowTagAdded(flowId, "region", "north"), FlowTagAdded(flowId, "region", "south"), TaskTagAdded(flowId, taskId, "kind", "new"))
    assertTrue(query.flowIdExists(flowId))
    // Flow tags and the task tag come back together, grouped by key, with values in the order they
    // were added. The tags are compared as a set, so their order is not checked.
    assertEquals(Set(Tag("region", List("north", "south")), Tag("kind", List("new"))), query.getFlowTagList(flowId).toSet)
  }

  @Test def aDocumentUpdateReplacesTopLevelKeysWhole(): Unit = {
    createFlow()
    project(FlowDocumentUpdated(flowId, """{"b":{"y":2},"c":3}"""))
    // b's old object {x:1} is replaced whole by {y:2} rather than merged; a survives and c is
    // added.
    assertEquals(Json.obj("a" -> 1, "b" -> Json.obj("y" -> 2), "c" -> 3), JsonConverter.fromDbObject(flow.documentData))
  }

  @Test def aCancelWritesAWarningOnlyWhenGivenAReason(): Unit = {
    createFlow()
    project(FlowCancelled(flowId, None))
    // A cancellation without a reason still sets flowState on task rows but writes no comment.
    assertEquals(FlowState.CANCELLED, task.flowState)
    assertEquals(Nil, comments)
    project(FlowCancelled(flowId, Some("duplicate")), TaskCancelled(flowId, taskId, Some("not needed")))
    // Each reason becomes one Warning comment, the flow's first and then the task's.
    assertEquals(List(CommentType.Warning -> "duplicate", CommentType.Warning -> "not needed"),
      comments.map(c => c.commentType -> c.comment))
    assertEquals(TaskState.CANCELLED, task.taskState)
  }

  @Test def aResetFlowResetsTheFlowStateOnItsTasks(): Unit = {
    createFlow()
    // The exception event comes first, so the reset starts from a failed flow; afterwards both
    // rows read RESET.
    project(FlowGenericException(flowId, "M1", "failed", "d1"), FlowReset(flowId))
    assertEquals(FlowState.RESET, flow.flowState)
    assertEquals(FlowState.RESET, task.flowState)
  }

  @Test def removingATagKeyTakesAllItsValuesAndRemovingAValueOnlyThatOne(): Unit = {
    createFlow()
    project(FlowTagAdded(flowId, "region", "north"), FlowTagAdded(flowId, "region", "south"), FlowTagAdded(flowId, "size", "big"),
      FlowTagAdded(flowId, "size", "small"), FlowTagValueRemoved(flowId, "region", "north"), FlowTagRemoved(flowId, "size"))
    // Of four tags, removing one region value leaves south, and removing the size key drops both
    // its values, so one row remains.
    assertEquals(List("region" -> "south"), TagQuery().flowId.is(flowId).find().map(t => t.key -> t.value))
  }

  @Test def deallocationClearsTheAssigneeAndOutput(): Unit = {
    createFlow()
    project(TaskAllocated(taskId, "bob"), TaskOutputSaved(taskId, """{"out":1}"""), TaskDeallocated(flowId, taskId, "bob", Some("alice")))
    // Deallocation moves the task to RESOURCE_UNAVAILABLE and clears the assignee, allocation time
    // and saved output. The comment names the acting user from the fourth event argument, the task
    // name, and the previous assignee from the third.
    assertEquals(TaskState.RESOURCE_UNAVAILABLE, task.taskState)
    assertEquals(None, task.allocatedTo)
    assertEquals(None, task.allocatedTime)
    assertEquals(None, task.taskOutput)
    assertEquals(List("alice deallocated task - Legal from bob"), comments.map(_.comment))
  }

  @Test def aTaskEventBeforeItsFlowAsksTheHostToRetryLater(): Unit =
    // No flow row exists, so the handler fails and project returns the exception handler's
    // strategy instead of throwing.
    assertEquals(List(StopNowStartLater(300)), project(TaskCreated(flowId, taskId, "D-1-1", "x", "Legal", "MANUAL", "{}", None, 1)))

  @Test def anEventTypeWithoutAHandlerChangesNothing(): Unit = {
    createFlow()
    val before = flow
    // Neither event type has an arm in project, so both give no result and the rows stay equal.
    assertEquals(Nil, project(FlowPriorityChanged(flowId, 5, 1), TaskExitCheckFailed(taskId, List("x"))))
    assertEquals(before, flow)
    assertEquals(TaskState.CREATED, task.taskState)
  }
}
