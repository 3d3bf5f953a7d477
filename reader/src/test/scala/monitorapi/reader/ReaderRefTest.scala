/*
 * Projects one flow, one task and one tag, then checks that each reader package's QueryRef and
 * DomainRef reach working services. The query contexts must see the projected rows. The connectors
 * must answer for the team Probe42 that the flow was created with. The DomainRef objects built
 * separately must share a single gateway instance.
 */
package monitorapi.reader

import java.time.Instant

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.monitordata.data.Tag
import com.quamevex.monitorquery.projector.monitor.MonitorProjector
import com.quamevex.prismdomain.domain.GompaResourceGatewayCode
import com.quamevex.resourcecdata.data.TeamRoleForUser
import com.quamevex.valeystream.stream.{FlowCreated, FlowTagAdded, TaskCreated}
import org.junit.Assert._
import org.junit.Test
import standin.MongoServerStandIn

class ReaderRefTest {
  MongoServerStandIn.startForTests

  @Test def eachRefReachesTheServiceItsTypeIsBoundTo(): Unit = {
    val flowId = new ObjectId
    val taskId = new ObjectId
    val context = EventContext(DateTime(Instant.parse("2026-12-01T09:00:00Z")))
    // Team code Probe42 is what the connector lookups below answer for: its flow name, and carol's
    // two roles in that team.
    List(FlowCreated(flowId, "D-1", "C-1", "PulseProcess::DataEntryRequest", "net", Some("Probe42"), None, "{}", None, 5),
      TaskCreated(flowId, taskId, "D-1-1", "PulseProcess::DataEntryRequest", "QA", "MANUAL", "{}", None, 5),
      FlowTagAdded(flowId, "region", "north")).foreach(MonitorProjector.project(_, context))

    // Only one tag was projected, so the list holds exactly region with one value.
    assertEquals(List(Tag("region", List("north"))), new tag.QueryRef().flowQryCtx.getFlowTagList(flowId))
    assertTrue(new tag.QueryRef().taskQryCtx.taskIdExists(taskId))
    assertTrue(new comment.QueryRef().flowQryCtx.flowIdExists(flowId))
    assertTrue(new monitorflow.QueryRef().flowQryCtx.flowIdExists(flowId))
    assertTrue(new monitortask.QueryRef().taskQryCtx.taskIdExists(taskId))
    assertTrue(new monitoruser.QueryRef().taskQryCtx.taskIdExists(taskId))

    val user = new monitoruser.DomainRef
    assertTrue(user.genericDomain.isValidFqFlowName("PulseProcess::DataEntryRequest"))
    assertEquals(List(TeamRoleForUser("Probe42", "GC"), TeamRoleForUser("Probe42", "AC")), user.userConnector.getTeamRoleListForUser("carol"))
    assertEquals(Some("PulseProcess::DataEntryRequest"), new monitortask.DomainRef().flowConnector.getFqFlowName("Probe42"))
    // one gateway instance answers for both connector types
    assertTrue(user.flowConnector.isInstanceOf[GompaResourceGatewayCode])
    // Separate DomainRef instances get the very same object, so the binding yields one shared
    // gateway rather than one per ref.
    assertSame(user.flowConnector, new monitorflow.DomainRef().flowConnector)
    assertSame(user.flowConnector, user.userConnector)
  }
}
