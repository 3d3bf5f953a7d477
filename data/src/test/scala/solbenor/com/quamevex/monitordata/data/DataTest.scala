/*
 * Checks under node that the monitor data classes read JSON and write it back byte for byte, both
 * through their own fromJson and toJson and through the FromJs and ToJs type classes. Each check
 * prints on success or throws AssertionError, so the first failure ends the run. Fixtures are
 * strings grown from one unterminated flow object, so exact string equality also checks key order
 * and formatting.
 */
package solbenor.com.quamevex.monitordata.data

import com.iteration3.solbenor.{FromJs, ToJs}

import scala.scalajs.js

/** The data classes' tests, run under node by the build: a failed check throws, which ends node with an error. */
object DataTest {
  private def check(name: String, passed: Boolean): Unit = if (passed) println(s"passed: $name") else throw new AssertionError(name)

  /**
   * Left without its closing brace so that each case can append source, the counts, or just a
   * closing brace.
   */
  private val flow = """{"flowId":"f1","displayId":"D-1","cid":"C-1","teamCode":"Probe42","netName":"north","flowState":"CREATED",""" +
    """"fqFlowName":"PulseProcess::DataEntryRequest","flowName":"DataEntryRequest","priority":5,"createdTime":"2026-12-01T09:00:00.000Z""""
  private val flowWithSource = flow + ""","source":"web"}"""
  private val active = flow + ""","readyCount":1,"allocatedCount":2,"startedCount":3,"errorCount":0,"completedCount":4,"source":"web"}"""
  /**
   * The list holds one flow with a source and one without, so both encodings appear in one round
   * trip.
   */
  private val teamMap = s"""{"teamCode":"Probe42","earliestFlowActiveList":[$flowWithSource,$flow}]}"""

  private def parse(text: String) = js.JSON.parse(text)
  private def write(json: js.Dynamic) = js.JSON.stringify(json)
  /**
   * Goes from text to value to text through the implicits only, the path a generic caller takes.
   */
  private def throughTypeClasses[T](text: String)(implicit fromJs: FromJs[T], toJs: ToJs[T]) = write(toJs.toJs(fromJs.fromJs(parse(text))))

  def main(args: Array[String]): Unit = {
    check("EarliestFlowActive: JSON in and out", write(EarliestFlowActive.fromJson(parse(flowWithSource)).toJson) == flowWithSource &&
      throughTypeClasses[EarliestFlowActive](flowWithSource) == flowWithSource)
    check("MonitorFlowActive: JSON in and out", write(MonitorFlowActive.fromJson(parse(active)).toJson) == active &&
      throughTypeClasses[MonitorFlowActive](active) == active)
    check("EarliestTeamFlowMap: JSON in and out with its list", write(EarliestTeamFlowMap.fromJson(parse(teamMap)).toJson) == teamMap &&
      throughTypeClasses[EarliestTeamFlowMap](teamMap) == teamMap)

    val noSource = EarliestFlowActive.fromJson(parse(flow + "}"))
    // An absent source must be left out of the output, not written as null, for the strings to
    // match.
    check("a missing source becomes None and is left out again", noSource.source.isEmpty && write(noSource.toJson) == flow + "}" &&
      MonitorFlowActive.fromJson(parse(active.replace(""","source":"web"""", ""))).source.isEmpty)
    // An explicit null and a missing key both give a null flowState, and toString shows it as
    // flowState=null.
    check("a null or missing flowState becomes null",
      EarliestFlowActive.fromJson(parse(flow.replace("\"CREATED\"", "null") + "}")).flowState == null &&
      MonitorFlowActive.fromJson(parse(active.replace(""""flowState":"CREATED",""", ""))).flowState == null &&
      EarliestFlowActive.fromJson(parse(flow.replace(""""flowState":"CREATED",""", "") + "}")).toString.contains("flowState=null"))
    check("a missing earliestFlowActiveList becomes the empty list",
      EarliestTeamFlowMap.fromJson(parse("""{"teamCode":"Probe42"}""")).earliestFlowActiveList == Nil)
    // 14:30 at +05:30 is 09:00 UTC, the same instant; output is written in UTC with milliseconds,
    // so it equals the base fixture.
    val inIndia = EarliestFlowActive.fromJson(parse(flow.replace("2026-12-01T09:00:00.000Z", "2026-12-01T14:30:00+05:30") + "}"))
    check("createdTime stays the same instant", inIndia.createdTime.getTime() == js.Date.parse("2026-12-01T09:00:00Z") &&
      write(inIndia.toJson) == flow + "}")
  }
}
