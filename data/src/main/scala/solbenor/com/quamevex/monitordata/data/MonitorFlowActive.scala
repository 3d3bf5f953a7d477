/*
 * Holds one flow's identifiers, state, priority, creation time and five count fields, each
 * exported to JavaScript as a field. toJson turns a record into a plain JS object and fromJson
 * builds one back from such an object; the two must use the same key names and value forms to
 * round-trip. The companion's implicit ToJs and FromJs instances only delegate to these two
 * methods, so generic conversion code gets the same shape.
 */
package solbenor.com.quamevex.monitordata.data

import scala.annotation.meta.field
import scala.scalajs.js.annotation.JSExport
import com.iteration3.solbenor.ToJs
import scala.scalajs.js.Dynamic
import scala.scalajs.js
import com.iteration3.solbenor.FromJs
import solbenor.com.quamevex.valey.enums.FlowState
import js.JSConverters._

/**
 * Every parameter except source is exported as a JS field; source has no export annotation and
 * reaches JavaScript through sourceJS instead.
 */
case class MonitorFlowActive(
    @(JSExport @field) flowId: String,
    @(JSExport @field) displayId: String,
    @(JSExport @field) cid: String,
    @(JSExport @field) teamCode: String,
    @(JSExport @field) netName: String,
    @(JSExport @field) flowState: FlowState,
    @(JSExport @field) fqFlowName: String,
    @(JSExport @field) flowName: String,
    @(JSExport @field) priority: Int,
    @(JSExport @field) createdTime: js.Date,
    @(JSExport @field) readyCount: Int,
    @(JSExport @field) allocatedCount: Int,
    @(JSExport @field) startedCount: Int,
    @(JSExport @field) errorCount: Int,
    @(JSExport @field) completedCount: Int,
    
    val source: Option[String] = None) {
  
  /**
   * Publishes source to JavaScript under the name "source", giving undefined for None and the
   * plain string for Some("x").
   */
  @JSExport("source")
  def sourceJS: js.UndefOr[String] = source.orUndefined

  /**
   * Builds a fresh JS object with the same keys fromJson reads. flowState is stored as its id and
   * createdTime as an ISO-8601 string, which are the forms fromJson parses back.
   */
  def toJson: Dynamic = {
    val ret = js.Dynamic.literal()
    ret.updateDynamic("flowId")(flowId)
    ret.updateDynamic("displayId")(displayId)
    ret.updateDynamic("cid")(cid)
    ret.updateDynamic("teamCode")(teamCode)
    ret.updateDynamic("netName")(netName)
    ret.updateDynamic("flowState")(flowState.id)
    ret.updateDynamic("fqFlowName")(fqFlowName)
    ret.updateDynamic("flowName")(flowName)
    ret.updateDynamic("priority")(priority)
    ret.updateDynamic("createdTime")(createdTime.toISOString())

    ret.updateDynamic("readyCount")(readyCount)
    ret.updateDynamic("allocatedCount")(allocatedCount)
    ret.updateDynamic("startedCount")(startedCount)
    ret.updateDynamic("errorCount")(errorCount)
    ret.updateDynamic("completedCount")(completedCount)
    // The "source" key is left absent for None, so fromJson finds it undefined and returns None
    // again.
    source match {
      case Some(t) => ret.updateDynamic("source")(t)
      case _       =>
    }
    ret
  }

  // Named fields, with null references shown as "name=null"
  override def toString(): String =
    "MonitorFlowActive(" +
      (if (flowId == null) "flowId=null" else "flowId=" + flowId.toString) + "," +
      (if (displayId == null) "displayId=null" else "displayId=" + displayId.toString) + "," +
      (if (cid == null) "cid=null" else "cid=" + cid.toString) + "," +
      (if (teamCode == null) "teamCode=null" else "teamCode=" + teamCode.toString) + "," +
      (if (netName == null) "netName=null" else "netName=" + netName.toString) + "," +
      (if (flowState == null) "flowState=null" else "flowState=" + flowState.toString) + "," +
      (if (fqFlowName == null) "fqFlowName=null" else "fqFlowName=" + fqFlowName.toString) + "," +
      (if (flowName == null) "flowName=null" else "flowName=" + flowName.toString) + "," +
      "priority=" + priority.toString + "," +
      (if (createdTime == null) "createdTime=null" else "createdTime=" + createdTime.toString) + "," +
      "readyCount=" + readyCount.toString + "," +
      "allocatedCount=" + allocatedCount.toString + "," +
      "startedCount=" + startedCount.toString + "," +
      "errorCount=" + errorCount.toString + "," +
      "completedCount=" + completedCount.toString + "," +
      (if (source == null) "source=null" else "source=" + source.toString) + ")"
}

object MonitorFlowActive {
  /**
   * Gives generic ToJs callers the same object that toJson builds.
   */
  implicit val toJs = new ToJs[MonitorFlowActive] {
    def toJs(t: MonitorFlowActive): Dynamic = t.toJson
  }
  
  /**
   * Gives generic FromJs callers the same result as calling fromJson directly.
   */
  implicit val fromJs = new FromJs[MonitorFlowActive] {
    def fromJs(json: Dynamic): MonitorFlowActive = MonitorFlowActive.fromJson(json)
  }

  /**
   * Reads each key with an unchecked cast. flowState becomes null when the key is null or
   * undefined; otherwise its string is looked up with FlowState.withId. createdTime is rebuilt by
   * passing the stored string to js.Date. source becomes None when the key is null or undefined,
   * else Some of its string.
   */
  def fromJson(json: Dynamic): MonitorFlowActive = {
    MonitorFlowActive(
      flowId = json.flowId.asInstanceOf[String],
      displayId = json.displayId.asInstanceOf[String],
      cid = json.cid.asInstanceOf[String],
      teamCode = json.teamCode.asInstanceOf[String],
      netName = json.netName.asInstanceOf[String],
      flowState = if (json.flowState != null && !js.isUndefined(json.flowState)) FlowState.withId(json.flowState.asInstanceOf[String]) else null,
      fqFlowName = json.fqFlowName.asInstanceOf[String],
      flowName = json.flowName.asInstanceOf[String],
      priority = json.priority.asInstanceOf[Int],
      createdTime = new js.Date(json.createdTime.asInstanceOf[String]),
      readyCount = json.readyCount.asInstanceOf[Int],
      allocatedCount = json.allocatedCount.asInstanceOf[Int],
      startedCount = json.startedCount.asInstanceOf[Int],
      errorCount = json.errorCount.asInstanceOf[Int],
      completedCount = json.completedCount.asInstanceOf[Int],

      source = if (json.source != null && !js.isUndefined(json.source)) json.source.asInstanceOf[js.UndefOr[String]].toOption else None)
  }
}
