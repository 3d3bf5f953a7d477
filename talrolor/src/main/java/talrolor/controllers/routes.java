/*
 * Holds static reverse-route objects for Application, a plain one here and a JavaScript one in the
 * nested class, each built from RoutesPrefix.byNamePrefix().
 */
package talrolor.controllers;

import talrolor.RoutesPrefix;

public class routes {
  /**
   * Made once when this class initializes, so the prefix returned then stays fixed.
   */
  public static final talrolor.controllers.ReverseApplication Application = new talrolor.controllers.ReverseApplication(RoutesPrefix.byNamePrefix());

  public static class javascript {
    public static final talrolor.controllers.javascript.ReverseApplication Application = new talrolor.controllers.javascript.ReverseApplication(RoutesPrefix.byNamePrefix());
  }
}
