package com.quamevex.prismdomain.domain

/**
  * Generic Domain API
  * For checking validity of objects from the view of Prism
  */

trait GenericDomain {

  def isValidFqFlowName(fqFlowName: String): Boolean
  /**
   * An empty list is valid, since forall holds with no elements; checking stops at the first
   * invalid name.
   */
  def isValidFqFlowNameList(fqFlowNameList: List[String]): Boolean =
    fqFlowNameList.forall(fqFlowName => isValidFqFlowName(fqFlowName))

  def doesTaskBelongToFlow(fqFlowName: String, taskName: String): Boolean
  /**
   * An empty task list counts as belonging to any flow.
   */
  def doesTaskListBelongToFlow(fqFlowName: String, taskNameList: List[String]): Boolean =
    taskNameList.forall(taskName => doesTaskBelongToFlow(fqFlowName, taskName))

}
