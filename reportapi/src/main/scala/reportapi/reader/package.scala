package reportapi

import java.time.LocalDate

import com.iteration3.smile.CalendarDate
import play.api.mvc.{Result, Results}

import scala.util.Try

package object reader {
  /** The answer for the day (yyyy-MM-dd, in India) that a query gives; 400 when it is not a date. */
  def withDate(date: String)(answer: CalendarDate => Result): Result =
    Try(CalendarDate(LocalDate.parse(date))).fold(_ => Results.BadRequest(s"not a date: $date"), answer)
}
