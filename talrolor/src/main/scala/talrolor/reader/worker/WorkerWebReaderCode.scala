package talrolor.reader.worker

import com.iteration3.Smile
import com.quamevex.resourceconnector.domain.UserConnectorDomain
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class WorkerWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  private lazy val userConnector = Smile.grab[UserConnectorDomain]

  /** The tasks, across the teams, that the user can work on as a worker. */
  def getTaskList(userName: String) = Action {
    if (userConnector.userExists(userName)) Ok(Json.toJson(userConnector.getTaskListForWorker(userName))) else NotFound
  }
}
