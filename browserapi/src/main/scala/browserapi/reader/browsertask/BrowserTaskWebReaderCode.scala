/*
 * Lists the task rows of one flow as a JSON array; a malformed id gives 400, and an unknown flow
 * gives an empty array.
 */
package browserapi.reader.browsertask

import browserapi.reader.withFlowId
import com.quamevex.browsermongo.task.TaskQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class BrowserTaskWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  def getTaskList(flowId: String) = Action(withFlowId(flowId)(id => Ok(Json.toJson(TaskQuery().flowId.is(id).find()))))
}
