package com.quamevex.browserquery.query

import com.iteration3.smile.ObjectId
import com.quamevex.browserdata.data.Tag
import com.quamevex.browsermongo.flow.FlowQuery
import com.quamevex.browsermongo.tag.TagQuery

/**
 * Qualified name needed: the imported FlowQuery shadows this package's trait.
 */
class FlowQueryCode extends com.quamevex.browserquery.query.FlowQuery {
  override def flowIdExists(flowId: ObjectId): Boolean =
    FlowQuery().flowId.is(flowId).exists

  /**
   * Tag order follows the groupBy Map, so it is unspecified.
   */
  override def getFlowTagList(flowId: ObjectId): List[Tag] =
    // one tag per key, holding the values of all rows with that key
    (TagQuery().flowId.is(flowId).find groupBy { _.key } map {
      case (key, rowList) => new Tag(key, rowList map { _.value })
    }).toList
}
