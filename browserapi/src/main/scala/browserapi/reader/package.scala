package browserapi

import com.iteration3.smile.ObjectId
import play.api.mvc.{Result, Results}

import scala.util.Try

package object reader {
  /** The answer for the flow whose id a path gives; 400 when the id is not one. */
  def withFlowId(flowId: String)(answer: ObjectId => Result): Result =
    Try(ObjectId(flowId)).fold(_ => Results.BadRequest(s"not a flow id: $flowId"), answer)
}
