/*
 * Exposes two shared ReverseTagWebReaderCode routers, each made from RoutesPrefix.byNamePrefix().
 */
package browserapi.reader.tag;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  public static final browserapi.reader.tag.ReverseTagWebReaderCode TagWebReaderCode = new browserapi.reader.tag.ReverseTagWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    /**
     * This nested class is initialized on its own, so this router exists only after
     * routes.javascript is first referenced.
     */
    public static final browserapi.reader.tag.javascript.ReverseTagWebReaderCode TagWebReaderCode = new browserapi.reader.tag.javascript.ReverseTagWebReaderCode(RoutesPrefix.byNamePrefix());

  }

}
