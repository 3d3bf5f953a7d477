// Stand-in for Smile's browser-side JSON type classes (com.iteration3.solbenor, Scala.js), not Smile itself.
package com.iteration3.solbenor

import scala.scalajs.js

trait ToJs[T] {
  def toJs(t: T): js.Dynamic
}

trait FromJs[T] {
  def fromJs(json: js.Dynamic): T
}
