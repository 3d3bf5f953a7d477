// Stand-in for Valey's enums (com.quamevex.valey.enums), not Valey itself.
package com.quamevex.valey.enums

/**
 * Closed sets of flow states, task states and task types, each case carrying a string id equal to
 * its name; withId scans values and throws NoSuchElementException, through Option.get, when no
 * case has that id.
 */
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

sealed abstract class TaskState(val id: String)

object TaskState {
  case object CREATED extends TaskState("CREATED")
  case object TO_BE_ALLOCATED extends TaskState("TO_BE_ALLOCATED")
  case object TO_BE_PULLED extends TaskState("TO_BE_PULLED")
  case object RESOURCE_UNAVAILABLE extends TaskState("RESOURCE_UNAVAILABLE")
  case object ALLOCATED extends TaskState("ALLOCATED")
  case object STARTED extends TaskState("STARTED")
  case object PARTIALLY_COMPLETED extends TaskState("PARTIALLY_COMPLETED")
  case object COMPLETED extends TaskState("COMPLETED")
  case object FORCE_COMPLETED extends TaskState("FORCE_COMPLETED")
  case object CANCELLED extends TaskState("CANCELLED")
  case object PENDING_CANCELLED extends TaskState("PENDING_CANCELLED")
  case object EXCEPTION_Q extends TaskState("EXCEPTION_Q")
  case object EXIT_Q extends TaskState("EXIT_Q")
  case object RESET extends TaskState("RESET")

  val values: List[TaskState] = List(CREATED, TO_BE_ALLOCATED, TO_BE_PULLED, RESOURCE_UNAVAILABLE, ALLOCATED, STARTED,
    PARTIALLY_COMPLETED, COMPLETED, FORCE_COMPLETED, CANCELLED, PENDING_CANCELLED, EXCEPTION_Q, EXIT_Q, RESET)

  def withId(id: String): TaskState = values.find(_.id == id).get
}

sealed abstract class TaskType(val id: String)

object TaskType {
  case object MANUAL extends TaskType("MANUAL")
  case object AUTOMATIC extends TaskType("AUTOMATIC")
  case object SUB_FLOW extends TaskType("SUB_FLOW")

  val values: List[TaskType] = List(MANUAL, AUTOMATIC, SUB_FLOW)

  def withId(id: String): TaskType = values.find(_.id == id).get
}
