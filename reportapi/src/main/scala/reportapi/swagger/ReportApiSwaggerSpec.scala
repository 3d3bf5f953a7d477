/*
 * Serves the swagger JSON that play-swagger generates from the report API routes file.
 */
package reportapi.swagger

import com.iheart.playSwagger.generator.SwaggerSpecGenerator
import javax.inject.Inject
import play.api.mvc.{AbstractController, ControllerComponents}

class ReportApiSwaggerSpec @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** Generated from conf/reportapi.routes, on conf/swagger.yml. */
  private lazy val spec = SwaggerSpecGenerator()(getClass.getClassLoader).generate("reportapi.routes").get

  /**
   * The spec is generated once, on the first request. If generation fails, the .get throws during
   * that request.
   */
  def getSpec = Action(Ok(spec))
}
