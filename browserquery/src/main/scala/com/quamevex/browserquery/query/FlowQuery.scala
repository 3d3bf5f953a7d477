/*
 * Declares two flow lookups: whether an id exists, and that flow's tags.
 */
package com.quamevex.browserquery.query

import com.iteration3.smile.ObjectId
import com.quamevex.browserdata.data.Tag

trait FlowQuery {
  def flowIdExists(flowId: ObjectId): Boolean
  def getFlowTagList(flowId: ObjectId): List[Tag]
}
