/*
 * Builds the swagger JSON from the talrolor routes on first request and caches it in a lazy val;
 * if generation fails, Try.get throws and the next request tries again.
 */
package talrolor.swagger

import com.iheart.playSwagger.generator.SwaggerSpecGenerator
import javax.inject.Inject
import play.api.mvc.{AbstractController, ControllerComponents}

class TalroLorSwaggerSpec @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** Generated from conf/talrolor.routes, on conf/swagger.yml. */
  private lazy val spec = SwaggerSpecGenerator()(getClass.getClassLoader).generate("talrolor.routes").get

  def getSpec = Action(Ok(spec))
}
