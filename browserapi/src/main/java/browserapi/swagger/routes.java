/*
 * Holds two static ReverseBrowserApiSwaggerSpec instances, a plain one and one from the
 * swagger.javascript subpackage, both built from RoutesPrefix.byNamePrefix().
 */
package browserapi.swagger;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  /**
   * The field is final and set at class initialization, so every caller gets this same instance.
   */
  public static final browserapi.swagger.ReverseBrowserApiSwaggerSpec BrowserApiSwaggerSpec = new browserapi.swagger.ReverseBrowserApiSwaggerSpec(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final browserapi.swagger.javascript.ReverseBrowserApiSwaggerSpec BrowserApiSwaggerSpec = new browserapi.swagger.javascript.ReverseBrowserApiSwaggerSpec(RoutesPrefix.byNamePrefix());

  }

}
