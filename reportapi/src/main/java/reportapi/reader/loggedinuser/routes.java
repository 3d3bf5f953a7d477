/*
 * Exposes shared ReverseLoggedInUserWebReaderCode instances, a plain one and one under javascript,
 * both built from RoutesPrefix.byNamePrefix().
 */
package reportapi.reader.loggedinuser;

import reportapi.RoutesPrefix;

public class routes {
  
  public static final reportapi.reader.loggedinuser.ReverseLoggedInUserWebReaderCode LoggedInUserWebReaderCode = new reportapi.reader.loggedinuser.ReverseLoggedInUserWebReaderCode(RoutesPrefix.byNamePrefix());

  /**
   * Java initializes this nested class on its own first use, so its prefix call runs separately
   * from the outer field's.
   */
  public static class javascript {
    
    public static final reportapi.reader.loggedinuser.javascript.ReverseLoggedInUserWebReaderCode LoggedInUserWebReaderCode = new reportapi.reader.loggedinuser.javascript.ReverseLoggedInUserWebReaderCode(RoutesPrefix.byNamePrefix());
  }

}
