// Stand-in for Valey's flow states in the browser (solbenor.com.quamevex.valey.enums, Scala.js), not Valey itself.
package solbenor.com.quamevex.valey.enums

sealed abstract class FlowState(val id: String)

object FlowState {
  case object CREATED extends FlowState("CREATED")
  case object COMPLETED extends FlowState("COMPLETED")
  case object FORCE_COMPLETED extends FlowState("FORCE_COMPLETED")
  case object CANCELLED extends FlowState("CANCELLED")
  case object PENDING_CANCELLED extends FlowState("PENDING_CANCELLED")
  case object EXCEPTION_Q extends FlowState("EXCEPTION_Q")
  case object EXIT_Q extends FlowState("EXIT_Q")
  case object RESET extends FlowState("RESET")

  val values: List[FlowState] = List(CREATED, COMPLETED, FORCE_COMPLETED, CANCELLED, PENDING_CANCELLED, EXCEPTION_Q, EXIT_Q, RESET)

  def withId(id: String): FlowState = values.find(_.id == id).get
}
