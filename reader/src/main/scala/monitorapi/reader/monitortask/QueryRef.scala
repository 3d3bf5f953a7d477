/*
 * Exposes the Smile.grab result for TaskQuery, fetched lazily on first access.
 */
package monitorapi.reader.monitortask

import com.iteration3.Smile
import com.quamevex.monitorquery.query.TaskQuery

class QueryRef {
  lazy val taskQryCtx = Smile.grab[TaskQuery]
}
