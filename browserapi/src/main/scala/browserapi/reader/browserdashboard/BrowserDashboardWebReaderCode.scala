/*
 * Counts flows per flow state: every flow row is loaded and grouped in memory by state id, giving
 * a JSON object from id to count, or {} when there are none.
 */
package browserapi.reader.browserdashboard

import com.quamevex.browsermongo.flow.FlowQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class BrowserDashboardWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** How many flows are in each flow state. */
  def getFlowCountByState = Action(Ok(Json.toJson(FlowQuery().find().groupBy(_.flowState.id).map {
    case (flowState, flows) => flowState -> flows.size
  })))
}
