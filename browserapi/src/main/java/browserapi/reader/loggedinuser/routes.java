/*
 * Provides two static ReverseLoggedInUserWebReaderCode instances, so callers share one router of
 * each kind instead of constructing them.
 */
package browserapi.reader.loggedinuser;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  /**
   * byNamePrefix() is called once, during class initialization, and its result goes to this
   * constructor.
   */
  public static final browserapi.reader.loggedinuser.ReverseLoggedInUserWebReaderCode LoggedInUserWebReaderCode = new browserapi.reader.loggedinuser.ReverseLoggedInUserWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    public static final browserapi.reader.loggedinuser.javascript.ReverseLoggedInUserWebReaderCode LoggedInUserWebReaderCode = new browserapi.reader.loggedinuser.javascript.ReverseLoggedInUserWebReaderCode(RoutesPrefix.byNamePrefix());

  }

}
