/*
 * Exposes Smile.grab results for FlowQuery and TaskQuery, each fetched lazily on first access.
 */
package monitorapi.reader.monitoruser

import com.iteration3.Smile
import com.quamevex.monitorquery.query.{FlowQuery, TaskQuery}

class QueryRef {
  lazy val flowQryCtx = Smile.grab[FlowQuery]
  lazy val taskQryCtx = Smile.grab[TaskQuery]
}
