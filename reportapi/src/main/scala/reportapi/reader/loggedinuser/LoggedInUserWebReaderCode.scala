/*
 * Answers who is signed in, going by the X-Remote-User header. No header gives 401, and an unknown
 * or inactive user gives 403. Any other user gets JSON holding the name, the app roles and the
 * team roles that the connectors return.
 */
package reportapi.reader.loggedinuser

import com.iteration3.Smile
import com.quamevex.resourceconnector.domain.{AppConnectorDomain, UserConnectorDomain}
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class LoggedInUserWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /**
   * Both connectors are looked up with Smile.grab on first use, not when Play constructs the
   * controller.
   */
  private lazy val userConnector = Smile.grab[UserConnectorDomain]
  private lazy val appConnector = Smile.grab[AppConnectorDomain]

  /** The user that the sign-in front end names in the X-Remote-User header, with the roles the gateway gives. */
  def getLoggedInUser = Action { request =>
    request.headers.get("X-Remote-User") match {
      case None => Unauthorized
      // Because || short-circuits, an unknown user is never asked about isUserActive.
      case Some(userName) if !userConnector.userExists(userName) || !userConnector.isUserActive(userName) => Forbidden
      case Some(userName) => Ok(Json.obj("userName" -> userName,
        "appRoles" -> appConnector.getAppRoleListForUser(userName),
        "teamRoles" -> userConnector.getTeamRoleListForUser(userName)))
    }
  }
}
