/*
 * Pairs a team code with a list of EarliestFlowActive entries and converts it to and from Scala.js
 * dynamic JSON objects. toJson builds a literal and has each entry serialise itself, while
 * fromJson rebuilds entries through EarliestFlowActive.fromJson. The companion's implicit ToJs and
 * FromJs instances only forward to these two methods.
 */
package solbenor.com.quamevex.monitordata.data

import scala.annotation.meta.field
import scala.scalajs.js
import scala.scalajs.js.Dynamic
import scala.scalajs.js.annotation.JSExport
import scala.scalajs.js.JSConverters._
import com.iteration3.solbenor.{FromJs, ToJs}

case class EarliestTeamFlowMap(@(JSExport @field) teamCode: String,
                               earliestFlowActiveList: List[EarliestFlowActive] = List()) {
  // Exposed to JavaScript under the plain field name, as a JS array
  @JSExport("earliestFlowActiveList") def earliestFlowActiveListJS: js.Array[EarliestFlowActive] = earliestFlowActiveList.toJSArray

  def toJson: Dynamic = {
    val ret = Dynamic.literal()
    ret.updateDynamic("teamCode")(teamCode)
    // Each entry is turned into its own JSON object before the list becomes a JS array, so the
    // result nests plain JS objects.
    ret.updateDynamic("earliestFlowActiveList")(earliestFlowActiveList.map(_.toJson).toJSArray)
    ret
  }

  /**
   * Each field is checked for null before its toString is called, printing name=null in that case.
   */
  override def toString(): String =
    "EarliestTeamFlowMap(" +
      (if (teamCode == null) "teamCode=null" else "teamCode=" + teamCode.toString) + "," +
      (if (earliestFlowActiveList == null) "earliestFlowActiveList=null" else "earliestFlowActiveList=" + earliestFlowActiveList.toString) + ")"
}

object EarliestTeamFlowMap {
  implicit val toJs: ToJs[EarliestTeamFlowMap] = new ToJs[EarliestTeamFlowMap] {
    def toJs(t: EarliestTeamFlowMap): Dynamic = t.toJson
  }   
  implicit val fromJs: FromJs[EarliestTeamFlowMap] = new FromJs[EarliestTeamFlowMap] {
    def fromJs(json: Dynamic): EarliestTeamFlowMap = {
      EarliestTeamFlowMap.fromJson(json)
    }
  }
    
  def fromJson(json: Dynamic): EarliestTeamFlowMap = {
      // A null or undefined list field yields an empty list instead of failing the cast.
      EarliestTeamFlowMap(json.teamCode.asInstanceOf[String], {if ((json.earliestFlowActiveList ne null) && !js.isUndefined(json.earliestFlowActiveList)) json.earliestFlowActiveList.asInstanceOf[js.Array[Dynamic]].toList.map(x => EarliestFlowActive.fromJson(x)) else List()})
  } 
    
}
