/*
 * Exercises the report API's routes through a Play app built by Guice, against a read model seeded
 * once in the companion object. The seed is one flow on team Probe42 with tasks Legal, QA and mc.
 * Alice is allocated and completes Legal and QA, mc is completed unallocated, and the flow
 * completes, all at 09:00Z on 1 December. Every test reads that shared seed and none of them
 * writes.
 */
package reportapi

import java.time.Instant

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.monitorquery.projector.monitor.MonitorProjector
import com.quamevex.valeystream.stream._
import org.junit.Assert._
import org.junit.Test
import play.api.inject.guice.GuiceApplicationBuilder
import play.api.libs.json.{JsArray, Json}
import play.api.test.FakeRequest
import play.api.test.Helpers._
import standin.MongoServerStandIn

/**
 * The object's body runs once, when a test first touches app, so the events are projected before
 * any request.
 */
object ReportApiTest {
  MongoServerStandIn.startForTests
  private val flowId = new ObjectId
  /**
   * The pattern binds the three ids by position; List.fill(3) guarantees the match succeeds.
   */
  private val tasks @ List(legal, qa, mc) = List.fill(3)(new ObjectId)
  (List[ValeyStreamEvent](FlowCreated(flowId, "D-1", "C-1", "PulseProcess::DataEntryRequest", "net", Some("Probe42"), None, "{}", None, 5)) ++
    tasks.zip(List("Legal", "QA", "mc")).map { case (id, name) =>
      // Each task's name serves both as its first code and as its task name.
      TaskCreated(flowId, id, name, "PulseProcess::DataEntryRequest", name, "MANUAL", "{}", None, 5)
    } ++ List(TaskAllocated(legal, "alice"), TaskCompleted(legal), TaskAllocated(qa, "alice"), TaskCompleted(qa), TaskCompleted(mc),
    FlowCompleted(flowId))).foreach(MonitorProjector.project(_, EventContext(DateTime(Instant.parse("2026-12-01T09:00:00Z")))))
  lazy val app = new GuiceApplicationBuilder().build()
}

class ReportApiTest {
  import ReportApiTest._

  /**
   * route answers None when no route matches, so the .get fails the test on an unknown path.
   */
  private def get(path: String, headers: (String, String)*) = route(app, FakeRequest(GET, path).withHeaders(headers: _*)).get

  @Test def theRootRedirectsToTheSwaggerSpec(): Unit = assertEquals(Some("/swagger.json"), redirectLocation(get("/")))

  @Test def theSwaggerSpecDescribesEachRouteAndItsQuery(): Unit = {
    val spec = contentAsJson(get("/swagger.json"))
    assertEquals(Set("/", "/swagger.json", "/loggedinuser", "/reports/flows", "/reports/tasks", "/reports/users"),
      (spec \ "paths").as[Map[String, play.api.libs.json.JsValue]].keySet)
    // The \\ search collects every parameter name under the GET, which checks that teamCode comes
    // before date.
    assertEquals(List("teamCode", "date"), (spec \ "paths" \ "/reports/flows" \ "get" \\ "name").map(_.as[String]).toList)
  }

  @Test def theSignedInUserComesWithTheirRoles(): Unit = {
    // Carol's first team role is GC in Probe42; without the header the answer is 401.
    assertEquals(Json.obj("teamCode" -> "Probe42", "role" -> "GC"), (contentAsJson(get("/loggedinuser", "X-Remote-User" -> "carol")) \ "teamRoles" \ 0).get)
    assertEquals(UNAUTHORIZED, status(get("/loggedinuser")))
  }

  @Test def theFlowReportCountsTheTeamsFlowsOfTheDay(): Unit = {
    assertEquals(Json.obj("teamCode" -> "Probe42", "date" -> "2026-12-01", "createdToday" -> 1, "completedToday" -> 1),
      contentAsJson(get("/reports/flows?teamCode=Probe42&date=2026-12-01")))
    // Nothing happened on 2 December, so the answer is the zero row rather than an error.
    assertEquals(0, (contentAsJson(get("/reports/flows?teamCode=Probe42&date=2026-12-02")) \ "createdToday").as[Int])
  }

  @Test def theTaskReportSumsEachTasksCompletions(): Unit =
    // mc counts once even though nobody was allocated to it, because the report sums over every
    // user's rows.
    assertEquals(Json.obj("Legal" -> 1, "QA" -> 1, "mc" -> 1), contentAsJson(get("/reports/tasks?teamCode=Probe42&date=2026-12-01")))

  @Test def theUserReportListsTheUsersCompletionsPerTask(): Unit = {
    val rows = contentAsJson(get("/reports/users?userName=alice&date=2026-12-01")).as[JsArray].value
    // mc is absent because it was completed without alice being allocated to it.
    assertEquals(Set("Legal" -> 1, "QA" -> 1), rows.map(r => (r \ "taskName").as[String] -> (r \ "completedToday").as[Int]).toSet)
  }

  @Test def aBadOrMissingDateIsABadRequest(): Unit = {
    assertEquals(BAD_REQUEST, status(get("/reports/flows?teamCode=Probe42&date=yesterday")))
    // The first request reaches withDate, which fails to parse "yesterday". The second lacks the
    // date parameter, so Play's router answers 400 before the controller runs.
    assertEquals(BAD_REQUEST, status(get("/reports/users?userName=alice")))
  }
}
