package com.quamevex.monitordata.data

/** One tag key of a flow with all its values. */
case class Tag(key: String, values: List[String])
