/*
 * Exposes one shared ReverseApplication for each flavour, plain and javascript, each built with
 * the value from RoutesPrefix.byNamePrefix().
 */
package reportapi.controllers;

import reportapi.RoutesPrefix;

public class routes {
  
  /**
   * The prefix is fetched once, when this class is first initialized.
   */
  public static final reportapi.controllers.ReverseApplication Application = new reportapi.controllers.ReverseApplication(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final reportapi.controllers.javascript.ReverseApplication Application = new reportapi.controllers.javascript.ReverseApplication(RoutesPrefix.byNamePrefix());
  }

}
