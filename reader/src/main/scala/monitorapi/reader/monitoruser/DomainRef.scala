/*
 * Exposes Smile.grab results for GenericDomain, FlowConnectorDomain and UserConnectorDomain, each
 * fetched on its own first access, so an unused one is never grabbed.
 */
package monitorapi.reader.monitoruser

import com.iteration3.Smile
import com.quamevex.prismdomain.domain.GenericDomain
import com.quamevex.resourceconnector.domain.{FlowConnectorDomain, UserConnectorDomain}

class DomainRef {
  lazy val genericDomain = Smile.grab[GenericDomain]
  lazy val flowConnector = Smile.grab[FlowConnectorDomain]
  lazy val userConnector = Smile.grab[UserConnectorDomain]
}
