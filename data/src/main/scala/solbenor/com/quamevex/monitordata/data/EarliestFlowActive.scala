/*
 * Models one flow record for a Scala.js front end and converts it to and from plain JavaScript
 * objects. Most fields are exported to JavaScript under their own names. The optional source is
 * exposed through an accessor that turns it into undefined when absent. toJson and fromJson use
 * the same keys, so each can read what the other writes. The companion's implicit ToJs and FromJs
 * instances simply delegate to these two methods.
 */
package solbenor.com.quamevex.monitordata.data

import com.iteration3.solbenor.{FromJs, ToJs}
import solbenor.com.quamevex.valey.enums.FlowState

import scala.annotation.meta.field
import scala.scalajs.js
import scala.scalajs.js.JSConverters._
import scala.scalajs.js.annotation.JSExport

case class EarliestFlowActive(
  @(JSExport @field)
  val flowId: String,
  @(JSExport @field)
  val displayId: String,
  @(JSExport @field)
  val cid: String,
  @(JSExport @field)
  val teamCode: String,
  @(JSExport @field)
  val netName: String,
  @(JSExport @field)
  val flowState: FlowState,
  @(JSExport @field)
  val fqFlowName: String,
  @(JSExport @field)
  val flowName: String,
  @(JSExport @field)
  val priority: Int,
  @(JSExport @field)
  val createdTime: js.Date,
  val source: Option[String] = None
) {
  /**
   * Exported under the name source because an Option is not a JavaScript value: None becomes
   * undefined and Some gives the string.
   */
  @JSExport("source")
  def sourceJS: js.UndefOr[String] = source.orUndefined

  def toJson: js.Dynamic = {
    val ret = js.Dynamic.literal()
    ret.updateDynamic("flowId")(flowId)
    ret.updateDynamic("displayId")(displayId)
    ret.updateDynamic("cid")(cid)
    ret.updateDynamic("teamCode")(teamCode)
    ret.updateDynamic("netName")(netName)
    // Writes only the id string, which fromJson passes back to FlowState.withId.
    ret.updateDynamic("flowState")(flowState.id)
    ret.updateDynamic("fqFlowName")(fqFlowName)
    ret.updateDynamic("flowName")(flowName)
    ret.updateDynamic("priority")(priority)
    // Stores the date as an ISO string, which fromJson feeds to the js.Date constructor.
    ret.updateDynamic("createdTime")(createdTime.toISOString())
    // Leaves the key out when source is None, so fromJson sees undefined and returns None.
    if (source.isDefined) ret.updateDynamic("source")(source.get)
    ret
  }

  /**
   * Writes "null" for any null reference field instead of calling its toString; priority is an Int
   * and needs no check.
   */
  override def toString(): String =
    "EarliestFlowActive(" +
      (if (flowId == null) "flowId=null" else "flowId=" + flowId.toString) + "," +
      (if (displayId == null) "displayId=null" else "displayId=" + displayId.toString) + "," +
      (if (cid == null) "cid=null" else "cid=" + cid.toString) + "," +
      (if (teamCode == null) "teamCode=null" else "teamCode=" + teamCode.toString) + "," +
      (if (netName == null) "netName=null" else "netName=" + netName.toString) + "," +
      (if (flowState == null) "flowState=null" else "flowState=" + flowState.toString) + "," +
      (if (fqFlowName == null) "fqFlowName=null" else "fqFlowName=" + fqFlowName.toString) + "," +
      (if (flowName == null) "flowName=null" else "flowName=" + flowName.toString) + "," +
      ("priority=" + priority.toString) + "," +
      (if (createdTime == null) "createdTime=null" else "createdTime=" + createdTime.toString) + "," +
      (if (source == null) "source=null" else "source=" + source.toString) + ")"
}

object EarliestFlowActive {
  implicit val toJs: ToJs[EarliestFlowActive] = new ToJs[EarliestFlowActive] {
    override def toJs(t: EarliestFlowActive): js.Dynamic = t.toJson
  }

  implicit val fromJs: FromJs[EarliestFlowActive] = new FromJs[EarliestFlowActive] {
    override def fromJs(json: js.Dynamic): EarliestFlowActive = EarliestFlowActive.fromJson(json)
  }

  /**
   * Casts each field without checking it; only a null or undefined flowState gives null, and a
   * null or undefined source gives None.
   */
  def fromJson(json: js.Dynamic) = {
    EarliestFlowActive(
      flowId = json.selectDynamic("flowId").asInstanceOf[String],
      displayId = json.selectDynamic("displayId").asInstanceOf[String],
      cid = json.selectDynamic("cid").asInstanceOf[String],
      teamCode = json.selectDynamic("teamCode").asInstanceOf[String],
      netName = json.selectDynamic("netName").asInstanceOf[String],
      flowState = if ((json.selectDynamic("flowState") == null) || js.isUndefined(json.selectDynamic("flowState"))) null else FlowState.withId(json.selectDynamic("flowState").asInstanceOf[String]),
      fqFlowName = json.selectDynamic("fqFlowName").asInstanceOf[String],
      flowName = json.selectDynamic("flowName").asInstanceOf[String],
      priority = json.selectDynamic("priority").asInstanceOf[Int],
      createdTime = new js.Date(json.selectDynamic("createdTime").asInstanceOf[String]),
      source = if ((json.selectDynamic("source") == null) || js.isUndefined(json.selectDynamic("source"))) None else json.selectDynamic("source").asInstanceOf[js.UndefOr[String]].toOption
    )
  }
}
