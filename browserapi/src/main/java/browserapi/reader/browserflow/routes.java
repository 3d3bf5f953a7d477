/*
 * Publishes two static ReverseBrowserFlowWebReaderCode instances, both constructed with the prefix
 * from RoutesPrefix.byNamePrefix().
 */
package browserapi.reader.browserflow;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  public static final browserapi.reader.browserflow.ReverseBrowserFlowWebReaderCode BrowserFlowWebReaderCode = new browserapi.reader.browserflow.ReverseBrowserFlowWebReaderCode(RoutesPrefix.byNamePrefix());

  /**
   * Initialized separately from the outer class, so its router is created only on first access to
   * routes.javascript.
   */
  public static class javascript {
    
    public static final browserapi.reader.browserflow.javascript.ReverseBrowserFlowWebReaderCode BrowserFlowWebReaderCode = new browserapi.reader.browserflow.javascript.ReverseBrowserFlowWebReaderCode(RoutesPrefix.byNamePrefix());

  }

}
