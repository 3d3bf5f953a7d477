/*
 * Holds one ReverseReportFlowWebReaderCode for each flavour, plain and javascript, both built with
 * the value from RoutesPrefix.byNamePrefix().
 */
package reportapi.reader.reportflow;

import reportapi.RoutesPrefix;

public class routes {
  
  /**
   * Built during class initialization, so every reader of this field gets the same instance.
   */
  public static final reportapi.reader.reportflow.ReverseReportFlowWebReaderCode ReportFlowWebReaderCode = new reportapi.reader.reportflow.ReverseReportFlowWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final reportapi.reader.reportflow.javascript.ReverseReportFlowWebReaderCode ReportFlowWebReaderCode = new reportapi.reader.reportflow.javascript.ReverseReportFlowWebReaderCode(RoutesPrefix.byNamePrefix());
  }

}
