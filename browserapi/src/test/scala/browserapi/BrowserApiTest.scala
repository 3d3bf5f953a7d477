/*
 * Exercises the browserapi routes end to end through a Guice-built Play application and
 * FakeRequest. The companion object seeds the read model by projecting four events for one flow,
 * then builds the app lazily. The first get touches app, which runs the object's body, so seeding
 * always happens before any request. The tests then check status codes and JSON shapes for every
 * route.
 */
package browserapi

import java.time.Instant

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector
import com.quamevex.valeystream.stream._
import org.junit.Assert._
import org.junit.Test
import play.api.inject.guice.GuiceApplicationBuilder
import play.api.libs.json.{JsArray, Json}
import play.api.test.FakeRequest
import play.api.test.Helpers._
import standin.MongoServerStandIn

object BrowserApiTest {
  // Runs when the object is first accessed, ahead of the seed projections.
  MongoServerStandIn.startForTests
  val flowId = new ObjectId
  // Every seed event shares one fixed context time, and foreach drops the Option results, so a
  // failed seed shows up only as later assertion failures.
  List(FlowCreated(flowId, "D-1", "C-1", "PulseProcess::DataEntryRequest", "net", Some("Probe42"), None, """{"a":1}""", None, 5),
    TaskCreated(flowId, new ObjectId, "D-1-1", "PulseProcess::DataEntryRequest", "Legal", "MANUAL", "{}", None, 5),
    FlowTagAdded(flowId, "region", "north"),
    CommentAddedToFlow(flowId, "alice", "hello")).foreach(BrowserProjector.project(_, EventContext(DateTime(Instant.parse("2026-12-01T09:00:00Z")))))
  /**
   * Lazy, so the app is built after the seed rows exist and only once for all tests.
   */
  lazy val app = new GuiceApplicationBuilder().build()
}

class BrowserApiTest {
  import BrowserApiTest._

  /**
   * route gives None when no route matches, and .get then throws, failing the test.
   */
  private def get(path: String, headers: (String, String)*) = route(app, FakeRequest(GET, path).withHeaders(headers: _*)).get

  @Test def theRootRedirectsToTheSwaggerSpec(): Unit = assertEquals(Some("/swagger.json"), redirectLocation(get("/")))

  @Test def theSwaggerSpecDescribesEachRoute(): Unit = {
    // Takes every key of the spec's paths object, so each route added or removed must be reflected
    // in the expected set.
    val paths = (contentAsJson(get("/swagger.json")) \ "paths").as[Map[String, play.api.libs.json.JsValue]].keySet
    assertEquals(Set("/", "/swagger.json", "/loggedinuser", "/dashboard", "/flows/{flowId}", "/flows/{flowId}/tasks",
      "/flows/{flowId}/tags", "/flows/{flowId}/comments"), paths)
  }

  @Test def theSignedInUserComesWithTheirRoles(): Unit = {
    val user = contentAsJson(get("/loggedinuser", "X-Remote-User" -> "bob"))
    assertEquals(Json.arr(Json.obj("appId" -> "MonitorApp", "role" -> "User")), (user \ "appRoles").get)
    // Only the first team role is compared.
    assertEquals(Json.obj("teamCode" -> "Probe42", "role" -> "CC"), (user \ "teamRoles" \ 0).get)
  }

  @Test def noSignedInUserIsUnauthorizedAndAnUnknownOrInactiveOneForbidden(): Unit = {
    assertEquals(UNAUTHORIZED, status(get("/loggedinuser")))
    // Both names get 403, covering the unknown-user and inactive-user guards of the logged-in user
    // action.
    assertEquals(FORBIDDEN, status(get("/loggedinuser", "X-Remote-User" -> "mallory")))
    assertEquals(FORBIDDEN, status(get("/loggedinuser", "X-Remote-User" -> "dave")))
  }

  /**
   * Holds only while the seeded flow is the one flow row in the database.
   */
  @Test def theDashboardCountsFlowsByState(): Unit = assertEquals(Json.obj("CREATED" -> 1), contentAsJson(get("/dashboard")))

  @Test def aFlowComesWithItsIdsAndDatesReadable(): Unit = {
    val flow = contentAsJson(get(s"/flows/$flowId"))
    // Compares three fields only: the id as hex, createdDate as a plain day string, and
    // documentData as the JSON object seeded from text.
    assertEquals(Json.obj("flowId" -> flowId.hex, "createdDate" -> "2026-12-01", "documentData" -> Json.obj("a" -> 1)),
      Json.obj("flowId" -> (flow \ "flowId").get, "createdDate" -> (flow \ "createdDate").get, "documentData" -> (flow \ "documentData").get))
  }

  @Test def aBadFlowIdIsABadRequestAndAnUnknownFlowNotFound(): Unit = {
    // "123" cannot be parsed as an ObjectId, so withFlowId answers 400; a fresh ObjectId parses
    // but has no row, so the answer is 404.
    assertEquals(BAD_REQUEST, status(get("/flows/123")))
    assertEquals(NOT_FOUND, status(get(s"/flows/${new ObjectId}")))
  }

  @Test def aFlowsTasksTagsAndComments(): Unit = {
    // The recursive search gathers every taskName in the task array.
    assertEquals(List("Legal"), (contentAsJson(get(s"/flows/$flowId/tasks")) \\ "taskName").map(_.as[String]).toList)
    assertEquals(Json.arr(Json.obj("key" -> "region", "values" -> Json.arr("north"))), contentAsJson(get(s"/flows/$flowId/tags")))
    assertEquals(List("hello"), contentAsJson(get(s"/flows/$flowId/comments")).as[JsArray].value.map(c => (c \ "comment").as[String]).toList)
  }
}
