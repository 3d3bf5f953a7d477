package com.quamevex

import com.quamevex.valey.enums.{FlowState, TaskState, TaskType}
import play.api.libs.json.Format

/** The monitor read model: its rows in MongoDB, one collection each. */
package object monitormongo {
  implicit val flowStateFormat: Format[FlowState] = Format.of[String].bimap(FlowState.withId, _.id)
  implicit val taskStateFormat: Format[TaskState] = Format.of[String].bimap(TaskState.withId, _.id)
  implicit val taskTypeFormat: Format[TaskType] = Format.of[String].bimap(TaskType.withId, _.id)
}
