/*
 * Exposes the Smile.grab result for FlowQuery, fetched lazily on first access.
 */
package monitorapi.reader.monitorflow

import com.iteration3.Smile
import com.quamevex.monitorquery.query.FlowQuery

class QueryRef {
  lazy val flowQryCtx = Smile.grab[FlowQuery]
}
