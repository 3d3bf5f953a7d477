/*
 * Publishes shared ReverseReportUserWebReaderCode objects in two flavours, plain and javascript,
 * both created from RoutesPrefix.byNamePrefix().
 */
package reportapi.reader.reportuser;

import reportapi.RoutesPrefix;

public class routes {
  
  /**
   * One final object, built with the prefix value read at class initialization, serves every
   * caller.
   */
  public static final reportapi.reader.reportuser.ReverseReportUserWebReaderCode ReportUserWebReaderCode = new reportapi.reader.reportuser.ReverseReportUserWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final reportapi.reader.reportuser.javascript.ReverseReportUserWebReaderCode ReportUserWebReaderCode = new reportapi.reader.reportuser.javascript.ReverseReportUserWebReaderCode(RoutesPrefix.byNamePrefix());
  }

}
