/*
 * Answers one flow row as JSON: withFlowId turns a malformed id into 400, and the existence check
 * on the lazily grabbed browserquery FlowQuery lets findOne().get run only for a known id, so an
 * unknown one gets 404.
 */
package browserapi.reader.browserflow

import browserapi.reader.withFlowId
import com.iteration3.Smile
import com.quamevex.browsermongo.flow.{FlowQuery => FlowRowQuery}
import com.quamevex.browserquery.query.FlowQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class BrowserFlowWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  private lazy val flowQuery = Smile.grab[FlowQuery]

  def getFlow(flowId: String) = Action(withFlowId(flowId) { id =>
    if (flowQuery.flowIdExists(id)) Ok(Json.toJson(FlowRowQuery().flowId.is(id).findOne().get)) else NotFound
  })
}
