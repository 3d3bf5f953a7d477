/*
 * Holds two shared ReverseBrowserTaskWebReaderCode routers: a plain one on routes and one from the
 * javascript subpackage on the nested class.
 */
package browserapi.reader.browsertask;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  /**
   * Created once at class initialization, using the prefix value returned at that moment.
   */
  public static final browserapi.reader.browsertask.ReverseBrowserTaskWebReaderCode BrowserTaskWebReaderCode = new browserapi.reader.browsertask.ReverseBrowserTaskWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final browserapi.reader.browsertask.javascript.ReverseBrowserTaskWebReaderCode BrowserTaskWebReaderCode = new browserapi.reader.browsertask.javascript.ReverseBrowserTaskWebReaderCode(RoutesPrefix.byNamePrefix());

  }

}
