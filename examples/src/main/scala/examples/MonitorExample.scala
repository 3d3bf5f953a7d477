/*
 * Projects the events of two flows through MonitorProjector.project: one flow whose three tasks
 * are allocated and completed, and a second flow with one task. It then prints what the tag, task
 * and user reader refs answer. Every event type used here has a case in MonitorProjector.project,
 * so none is passed over as unhandled.
 */
package examples

import java.time.Instant

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.monitorquery.projector.monitor.MonitorProjector
import com.quamevex.valeystream.stream._

/** Does the stream service's part for the monitor projection: two flows' events in, then what the reader refs read. */
object MonitorExample {
  val flowId = ObjectId("660000000000000000000001")
  val otherFlowId = ObjectId("660000000000000000000002")
  /**
   * Each number from 3 to 6 is formatted as two digits after a fixed prefix, so the four task ids
   * differ only in their last two digits, 03 to 06.
   */
  val taskIds = (3 to 6).map(i => ObjectId(f"6600000000000000000000$i%02d"))

  def main(args: Array[String]): Unit = {
    val fqFlowName = "PulseProcess::DataEntryRequest"
    def flowCreated(id: ObjectId, displayId: String) =
      FlowCreated(id, displayId, "CID-" + displayId, fqFlowName, "north", Some("Probe42"), None, "{}", None, 5)
    def taskCreated(flowId: ObjectId, taskId: ObjectId, taskName: String) =
      TaskCreated(flowId, taskId, taskName, fqFlowName, taskName, "MANUAL", "{}", None, 5)
    // The pattern needs exactly four ids, which 3 to 6 supplies; any other count throws
    // MatchError.
    val List(legal, qa, mc, charges) = taskIds.toList
    val events = List(
      flowCreated(flowId, "DER-1"), flowCreated(otherFlowId, "DER-2"),
      taskCreated(flowId, legal, "Legal"), taskCreated(flowId, qa, "QA"), taskCreated(flowId, mc, "mc"),
      taskCreated(otherFlowId, charges, "Charges"),
      TaskAllocated(legal, "alice"), TaskCompleted(legal),
      TaskAllocated(qa, "alice"), TaskCompleted(qa),
      TaskAllocated(mc, "bob"), TaskCompleted(mc),
      TaskCompleted(charges),
      FlowTagAdded(flowId, "region", "north"), FlowTagAdded(flowId, "region", "east"),
      FlowCompleted(flowId))
    events.zipWithIndex.foreach { case (event, i) =>
      // Index 15, the FlowCompleted event, is stamped 900 seconds after the first event, so each
      // event's context carries a distinct time.
      val context = EventContext(DateTime(Instant.parse("2026-12-01T09:00:00Z").plusSeconds(60L * i)))
      println(s"$event -> ${MonitorProjector.project(event, context).getOrElse("projected")}")
    }
    val tags = new monitorapi.reader.tag.QueryRef
    val tasks = new monitorapi.reader.monitortask.QueryRef
    val user = new monitorapi.reader.monitoruser.DomainRef
    println(s"tag flowQryCtx.getFlowTagList($flowId) = ${tags.flowQryCtx.getFlowTagList(flowId)}")
    println(s"monitortask taskQryCtx.taskIdExists($legal) = ${tasks.taskQryCtx.taskIdExists(legal)}")
    println(s"monitoruser genericDomain.isValidFqFlowName($fqFlowName) = ${user.genericDomain.isValidFqFlowName(fqFlowName)}")
    println(s"monitoruser userConnector.getTeamRoleListForUser(alice) = ${user.userConnector.getTeamRoleListForUser("alice")}")
    println(s"monitoruser flowConnector.getTeamCodes($fqFlowName) = ${user.flowConnector.getTeamCodes(fqFlowName)}")
  }
}
