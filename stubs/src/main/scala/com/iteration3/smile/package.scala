// Stand-in for Smile's value types (com.iteration3.smile), not Smile itself.
package com.iteration3

import java.time.{Instant, LocalDate, ZoneId}

import play.api.libs.json.{Format, Json}

package object smile {

  implicit class OptionSyntax[T](val value: T) extends AnyVal {
    def option: Option[T] = Option(value)
  }
}

package smile {

  case class ObjectId(hex: String) {
    def this() = this(new org.bson.types.ObjectId().toHexString)
    override def toString: String = hex
  }

  object ObjectId {
    /** The id of a 24-digit hexadecimal text; anything else throws IllegalArgumentException. */
    def apply(hex: String): ObjectId = new ObjectId(new org.bson.types.ObjectId(hex).toHexString)
    implicit val format: Format[ObjectId] = Format.of[String].bimap(ObjectId(_), _.hex)
  }

  case class DateTime(instant: Instant) {
    def toCalendarDateIndia(): CalendarDate = CalendarDate(instant.atZone(DateTime.India).toLocalDate)
  }

  object DateTime {
    private val India = ZoneId.of("Asia/Kolkata")
    implicit val format: Format[DateTime] = Format.of[Instant].bimap(DateTime(_), _.instant)
  }

  case class CalendarDate(date: LocalDate)

  object CalendarDate {
    implicit val format: Format[CalendarDate] = Format.of[LocalDate].bimap(CalendarDate(_), _.date)
  }
}
