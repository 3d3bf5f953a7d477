/*
 * Checks task existence by filtering a fresh task query on the id and calling exists.
 */
package com.quamevex.monitorquery.query

import com.iteration3.smile.ObjectId
import com.quamevex.monitormongo.task.{TaskQuery => TaskQueryObject}

class TaskQueryCode extends TaskQuery {
  override def taskIdExists(taskId: ObjectId): Boolean = TaskQueryObject().taskId.is(taskId).exists
}
