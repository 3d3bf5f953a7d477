/*
 * Provides static reverse-route objects for TalroLorSwaggerSpec, plus a JavaScript variant in the
 * nested class, both built from RoutesPrefix.byNamePrefix().
 */
package talrolor.swagger;

import talrolor.RoutesPrefix;

public class routes {
  /**
   * Shared by all callers; the prefix is read once at class initialization.
   */
  public static final talrolor.swagger.ReverseTalroLorSwaggerSpec TalroLorSwaggerSpec = new talrolor.swagger.ReverseTalroLorSwaggerSpec(RoutesPrefix.byNamePrefix());

  public static class javascript {
    /**
     * Built separately, so it may see a different prefix than the outer field.
     */
    public static final talrolor.swagger.javascript.ReverseTalroLorSwaggerSpec TalroLorSwaggerSpec = new talrolor.swagger.javascript.ReverseTalroLorSwaggerSpec(RoutesPrefix.byNamePrefix());
  }
}
