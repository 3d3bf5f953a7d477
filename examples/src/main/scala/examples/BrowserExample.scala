/*
 * Feeds one flow's events, for a single task, through BrowserProjector.project in order. It then
 * asks FlowQueryCode whether the flow exists and what its tags are. The region key is added twice,
 * with two different values.
 */
package examples

import java.time.Instant

import com.iteration3.smile.{DateTime, ObjectId}
import com.iteration3.smile.stream.EventContext
import com.quamevex.browserquery.projector.browser.BrowserProjector
import com.quamevex.browserquery.query.FlowQueryCode
import com.quamevex.valeystream.stream._

/** Does the stream service's part for the browser projection: a flow's events in, then what the flow query reads. */
object BrowserExample {
  val flowId = ObjectId("650000000000000000000001")
  val taskId = ObjectId("650000000000000000000002")

  def main(args: Array[String]): Unit = {
    val fqFlowName = "PulseProcess::DataEntryRequest"
    val events = List(
      FlowCreated(flowId, "DER-1", "CID-1", fqFlowName, "north", Some("Probe42"), Some("web"), """{"company":"Acme"}""", None, 5),
      TaskCreated(flowId, taskId, "DER-1-1", fqFlowName, "Legal", "MANUAL", """{"registered":true}""", None, 5),
      TaskAllocated(taskId, "alice"),
      TaskStarted(taskId),
      CommentAddedToTask(flowId, taskId, "alice", "checking the papers"),
      FlowTagAdded(flowId, "region", "north"),
      FlowTagAdded(flowId, "region", "east"),
      FlowTagAdded(flowId, "priority", "high"),
      TaskOutputSaved(taskId, """{"cleared":true}"""),
      TaskCompleted(taskId))
    events.zipWithIndex.foreach { case (event, i) =>
      // Each event gets its own time, 60 seconds per index after a fixed instant, so TaskCompleted
      // at index 9 is stamped 540 seconds after the first event.
      val context = EventContext(DateTime(Instant.parse("2026-12-01T09:00:00Z").plusSeconds(60L * i)))
      // When the projection gives no strategy this prints "projected"; otherwise it prints the
      // strategy chosen for the failure.
      println(s"$event -> ${BrowserProjector.project(event, context).getOrElse("projected")}")
    }
    val query = new FlowQueryCode
    println(s"flowIdExists($flowId) = ${query.flowIdExists(flowId)}")
    println(s"getFlowTagList($flowId) = ${query.getFlowTagList(flowId)}")
  }
}
