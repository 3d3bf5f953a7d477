/*
 * Serves the API root by redirecting to the route that returns the generated swagger spec.
 */
package talrolor.controllers

import javax.inject.Inject
import play.api.mvc.{AbstractController, ControllerComponents}

class Application @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** The API root: its swagger spec. */
  def index = Action(Redirect(talrolor.swagger.routes.TalroLorSwaggerSpec.getSpec))
}
