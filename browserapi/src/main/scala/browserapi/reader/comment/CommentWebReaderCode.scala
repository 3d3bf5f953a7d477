/*
 * Lists the comment rows of one flow as a JSON array; a malformed id gives 400, and an unknown
 * flow gives an empty array.
 */
package browserapi.reader.comment

import browserapi.reader.withFlowId
import com.quamevex.browsermongo.comment.CommentQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}

class CommentWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  def getCommentList(flowId: String) = Action(withFlowId(flowId)(id => Ok(Json.toJson(CommentQuery().flowId.is(id).find()))))
}
