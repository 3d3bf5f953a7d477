/*
 * Keeps two static ReverseCommentWebReaderCode routers, one of each kind, both built from
 * RoutesPrefix.byNamePrefix().
 */
package browserapi.reader.comment;

import browserapi.RoutesPrefix;

/** Reverse routers for this package */
public class routes {
    
  public static final browserapi.reader.comment.ReverseCommentWebReaderCode CommentWebReaderCode = new browserapi.reader.comment.ReverseCommentWebReaderCode(RoutesPrefix.byNamePrefix());

  public static class javascript {
    
    /**
     * Unlike the outer field, this type comes from the comment.javascript subpackage, and it is
     * built only when this nested class is first used.
     */
    public static final browserapi.reader.comment.javascript.ReverseCommentWebReaderCode CommentWebReaderCode = new browserapi.reader.comment.javascript.ReverseCommentWebReaderCode(RoutesPrefix.byNamePrefix());

  }

}
