// Stand-in for Smile's flow definitions (com.iteration3.smile.flow), not Smile itself.
package com.iteration3.smile.flow

import com.iteration3.Smile
import play.api.libs.json.{JsValue, Json}

case class Task(fqFlowName: String, name: String, real: Boolean, manualRole: Option[String], supervisorRole: Option[String]) {
  def fqName: String = fqFlowName + "::" + name
}

object Task {
  def getTask(fqFlowName: String, taskName: String): Option[Task] = Flow.getFlow(fqFlowName).flatMap(_.getTask(taskName))
}

/** A flow definition; its real tasks are those that people or programs work on, not its markers. */
case class Flow(fqName: String, supervisorRole: Option[String], taskList: List[Task]) {
  def realTaskList: List[Task] = taskList.filter(_.real)

  def getTask(taskName: String): Option[Task] = taskList.find(_.name == taskName)
}

object Flow {
  /** The definitions file, a classpath resource that the setting smile.flow-definitions names. */
  private[smile] lazy val definitions: JsValue =
    Json.parse(getClass.getClassLoader.getResourceAsStream(Smile.config.getString("smile.flow-definitions")))

  private[smile] lazy val all: List[Flow] = (definitions \ "flows").as[List[JsValue]].map { flow =>
    val fqName = (flow \ "fqName").as[String]
    Flow(fqName, (flow \ "supervisorRole").asOpt[String], (flow \ "tasks").as[List[JsValue]].map { task =>
      Task(fqName, (task \ "name").as[String], (task \ "real").asOpt[Boolean].getOrElse(true),
        (task \ "manualRole").asOpt[String], (task \ "supervisorRole").asOpt[String])
    })
  }

  def getFlow(fqFlowName: String): Option[Flow] = all.find(_.fqName == fqFlowName)
}
