package reportapi.reader.reporttask

import com.quamevex.monitormongo.usertasksummary.UserTaskSummaryQuery
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}
import reportapi.reader.withDate

class ReportTaskWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** How many times each of the team's tasks was completed that day, by anyone. */
  def getTaskReport(teamCode: String, date: String) = Action(withDate(date) { day =>
    Ok(Json.toJson(UserTaskSummaryQuery().teamCode.is(teamCode).date.is(day).find().groupMapReduce(_.taskName)(_.completedToday)(_ + _)))
  })
}
