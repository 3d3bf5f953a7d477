package examples

import com.iteration3.solbenor.{FromJs, ToJs}
import solbenor.com.quamevex.monitordata.data.{EarliestFlowActive, EarliestTeamFlowMap, MonitorFlowActive}

import scala.scalajs.js

/** Does a caller's part for the monitor data: node main.js CLASS JSON reads the JSON as CLASS and writes it again. */
object MonitorDataExample {
  def roundTrip[T](text: String)(implicit fromJs: FromJs[T], toJs: ToJs[T]): Unit = {
    val data = fromJs.fromJs(js.JSON.parse(text))
    println(data)
    println(js.JSON.stringify(toJs.toJs(data)))
  }

  def main(args: Array[String]): Unit = {
    val Seq(className, text) = js.Dynamic.global.process.argv.asInstanceOf[js.Array[String]].toSeq.drop(2)
    className match {
      case "EarliestFlowActive" => roundTrip[EarliestFlowActive](text)
      case "EarliestTeamFlowMap" => roundTrip[EarliestTeamFlowMap](text)
      case "MonitorFlowActive" => roundTrip[MonitorFlowActive](text)
    }
  }
}
