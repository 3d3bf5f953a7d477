package com.quamevex.monitorquery.query

import com.iteration3.smile.ObjectId
import com.quamevex.monitordata.data.Tag
import com.quamevex.monitormongo.flow.{FlowQuery => FlowQueryObject}
import com.quamevex.monitormongo.tag.TagQuery

/**
 * Tags come out in groupBy map order, not stored row order; a flow with no tag rows yields an
 * empty list.
 */
class FlowQueryCode extends FlowQuery {
  override def flowIdExists(flowId: ObjectId): Boolean = FlowQueryObject().flowId.is(flowId).exists

  // Groups the flow's tag rows by key and collects the values of each key into one Tag
  override def getFlowTagList(flowId: ObjectId): List[Tag] = TagQuery()
    .flowId.is(flowId)
    .find
    .groupBy(_.key)
    .map({ case (key, rowList) => new Tag(key, rowList.map(row => row.value)) })
    .toList
}
