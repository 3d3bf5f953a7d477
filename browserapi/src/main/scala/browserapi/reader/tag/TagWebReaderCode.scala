/*
 * Answers a flow's tags as key objects with value lists, built by the browserquery FlowQuery; a
 * malformed id gives 400, and no existence check is made.
 */
package browserapi.reader.tag

import browserapi.reader.withFlowId
import com.iteration3.Smile
import com.quamevex.browserquery.query.FlowQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class TagWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  private lazy val flowQuery = Smile.grab[FlowQuery]

  def getTagList(flowId: String) = Action(withFlowId(flowId)(id => Ok(Json.toJson(flowQuery.getFlowTagList(id)))))
}
