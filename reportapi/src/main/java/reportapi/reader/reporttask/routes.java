/*
 * Provides static ReverseReportTaskWebReaderCode objects, one here and one in javascript, each
 * constructed with RoutesPrefix.byNamePrefix().
 */
package reportapi.reader.reporttask;

import reportapi.RoutesPrefix;

public class routes {
  
  public static final reportapi.reader.reporttask.ReverseReportTaskWebReaderCode ReportTaskWebReaderCode = new reportapi.reader.reporttask.ReverseReportTaskWebReaderCode(RoutesPrefix.byNamePrefix());

  /**
   * Initialized independently of the outer class, on the first use of its own field.
   */
  public static class javascript {
    
    public static final reportapi.reader.reporttask.javascript.ReverseReportTaskWebReaderCode ReportTaskWebReaderCode = new reportapi.reader.reporttask.javascript.ReverseReportTaskWebReaderCode(RoutesPrefix.byNamePrefix());
  }

}
