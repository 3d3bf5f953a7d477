/*
 * Declares flow lookups: whether an id exists, and its grouped tags.
 */
package com.quamevex.monitorquery.query

import com.iteration3.smile.ObjectId
import com.quamevex.monitordata.data.Tag

trait FlowQuery {
  def flowIdExists(flowId: ObjectId): Boolean

  def getFlowTagList(flowId: ObjectId): List[Tag]
}
