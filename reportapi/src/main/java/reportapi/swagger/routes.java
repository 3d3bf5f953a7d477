/*
 * Exposes static ReverseReportApiSwaggerSpec objects, plain and javascript, each built from
 * RoutesPrefix.byNamePrefix() when its holding class initializes.
 */
package reportapi.swagger;

import reportapi.RoutesPrefix;

public class routes {
  
  public static final reportapi.swagger.ReverseReportApiSwaggerSpec ReportApiSwaggerSpec = new reportapi.swagger.ReverseReportApiSwaggerSpec(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    /**
     * Created on the first use of the javascript class, not when the outer class initializes.
     */
    public static final reportapi.swagger.javascript.ReverseReportApiSwaggerSpec ReportApiSwaggerSpec = new reportapi.swagger.javascript.ReverseReportApiSwaggerSpec(RoutesPrefix.byNamePrefix());
  }

}
