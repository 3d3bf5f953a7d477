/*
 * Exposes two shared ReverseApplication instances, one plain and one from the javascript
 * subpackage, each built from RoutesPrefix.byNamePrefix().
 */
package browserapi.controllers;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  public static final browserapi.controllers.ReverseApplication Application = new browserapi.controllers.ReverseApplication(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    /**
     * Java initializes nested classes on their own, so this router is created only when
     * routes.javascript is first used.
     */
    public static final browserapi.controllers.javascript.ReverseApplication Application = new browserapi.controllers.javascript.ReverseApplication(RoutesPrefix.byNamePrefix());

  }

}
