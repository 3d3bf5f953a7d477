package reportapi.reader.reportuser

import com.quamevex.monitormongo.usertasksummary.UserTaskSummaryQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}
import reportapi.reader.withDate

class ReportUserWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** How many times the user completed each task that day, a row per team and task. */
  def getUserReport(userName: String, date: String) = Action(withDate(date) { day =>
    Ok(Json.toJson(UserTaskSummaryQuery().allocatedTo.is(userName).date.is(day).find()))
  })
}
