// Stand-in for Smile's projection error strategies (com.iteration3.smile.query), not Smile itself.
package com.iteration3.smile.query

sealed trait ProjectionEHStrategy

object ProjectionEHStrategy {
  /** Stop projecting now and start again after the given number of seconds. */
  case class StopNowStartLater(seconds: Int) extends ProjectionEHStrategy
}
