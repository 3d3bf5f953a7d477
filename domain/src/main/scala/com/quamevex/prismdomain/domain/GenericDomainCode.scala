/*
 * Answers the validity checks by looking flows and tasks up through Flow and Task.
 */
package com.quamevex.prismdomain.domain

import com.iteration3.smile.flow.{Flow, Task}

/**
  * Generic Domain Code
  */

class GenericDomainCode extends GenericDomain {

  override def isValidFqFlowName(fqFlowName: String): Boolean = Flow.getFlow(fqFlowName).isDefined

  /**
   * A task belongs only if Task.getTask finds it under that flow name.
   */
  override def doesTaskBelongToFlow(fqFlowName: String, taskName: String) = Task.getTask(fqFlowName, taskName).isDefined

}
