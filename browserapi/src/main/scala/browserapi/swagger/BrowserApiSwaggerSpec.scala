/*
 * Serves the swagger spec generated from browserapi.routes. It is generated once, on the first
 * request, and the .get throws there if generation fails.
 */
package browserapi.swagger

import com.iheart.playSwagger.generator.SwaggerSpecGenerator
import javax.inject.Inject
import play.api.mvc.{AbstractController, ControllerComponents}

class BrowserApiSwaggerSpec @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** Generated from conf/browserapi.routes, on conf/swagger.yml. */
  private lazy val spec = SwaggerSpecGenerator()(getClass.getClassLoader).generate("browserapi.routes").get

  def getSpec = Action(Ok(spec))
}
