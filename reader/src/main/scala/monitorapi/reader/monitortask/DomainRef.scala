/*
 * Exposes the Smile.grab result for FlowConnectorDomain, fetched lazily on first access.
 */
package monitorapi.reader.monitortask

import com.iteration3.Smile
import com.quamevex.resourceconnector.domain.FlowConnectorDomain

class DomainRef {
  lazy val flowConnector = Smile.grab[FlowConnectorDomain]
}
