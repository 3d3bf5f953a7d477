/*
 * Gives callers one static ReverseBrowserDashboardWebReaderCode of each kind, reached through
 * routes, instead of each caller constructing its own.
 */
package browserapi.reader.browserdashboard;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  /**
   * The constructor gets whatever byNamePrefix() returns when this class initializes, and the
   * final field is never rebuilt.
   */
  public static final browserapi.reader.browserdashboard.ReverseBrowserDashboardWebReaderCode BrowserDashboardWebReaderCode = new browserapi.reader.browserdashboard.ReverseBrowserDashboardWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final browserapi.reader.browserdashboard.javascript.ReverseBrowserDashboardWebReaderCode BrowserDashboardWebReaderCode = new browserapi.reader.browserdashboard.javascript.ReverseBrowserDashboardWebReaderCode(RoutesPrefix.byNamePrefix());

  }

}
