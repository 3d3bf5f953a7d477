/*
 * Declares one lookup: whether a task with this id exists.
 */
package com.quamevex.monitorquery.query

import com.iteration3.smile.ObjectId

trait TaskQuery {
  def taskIdExists(taskId: ObjectId): Boolean
}
