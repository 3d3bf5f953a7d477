/*
 * Checks the talrolor routes end to end through one Guice-built application: the root redirect,
 * the swagger paths, a known worker's task list and a 404 for an unknown user.
 */
package talrolor

import org.junit.Assert._
import org.junit.Test
import play.api.inject.guice.GuiceApplicationBuilder
import play.api.libs.json.Json
import play.api.test.FakeRequest
import play.api.test.Helpers._

object TalroLorTest {
  /**
   * Held in the companion object so it is built once and shared, since JUnit makes a new
   * TalroLorTest for each test method.
   */
  lazy val app = new GuiceApplicationBuilder().build()
}

class TalroLorTest {
  /**
   * route gives None when no route matches the path, so get then throws and fails the test.
   */
  private def get(path: String) = route(TalroLorTest.app, FakeRequest(GET, path)).get

  @Test def theRootRedirectsToTheSwaggerSpec(): Unit = assertEquals(Some("/swagger.json"), redirectLocation(get("/")))

  @Test def theSwaggerSpecDescribesEachRoute(): Unit =
    assertEquals(Set("/", "/swagger.json", "/workers/{userName}/tasks"),
      (contentAsJson(get("/swagger.json")) \ "paths").as[Map[String, play.api.libs.json.JsValue]].keySet)

  @Test def aWorkerGetsTheTasksOfTheirRolesFromTheBoundGateway(): Unit = {
    val fqFlowName = "PulseProcess::DataEntryRequest"
    assertEquals(Json.arr(
      Json.obj("teamCode" -> "Probe42", "fqFlowName" -> fqFlowName, "fqTaskName" -> (fqFlowName + "::GroupCompanies"), "taskName" -> "GroupCompanies"),
      Json.obj("teamCode" -> "Probe42", "fqFlowName" -> fqFlowName, "fqTaskName" -> (fqFlowName + "::AboutTheCompany"), "taskName" -> "AboutTheCompany")),
      contentAsJson(get("/workers/carol/tasks")))
  }

  @Test def anUnknownUserIsNotFound(): Unit = assertEquals(NOT_FOUND, status(get("/workers/mallory/tasks")))
}
