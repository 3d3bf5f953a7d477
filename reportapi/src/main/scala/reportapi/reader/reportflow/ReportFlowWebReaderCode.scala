/*
 * Serves a team's created and completed flow counts for one date as JSON. A date with no summary
 * row gets a zero row for that team and date, and a date that won't parse gets 400 through
 * withDate.
 */
package reportapi.reader.reportflow

import com.quamevex.monitormongo.flowsummary.{FlowSummaryQuery, FlowSummaryRow}
import javax.inject.Inject
import play.api.libs.json.Json
import play.api.mvc.{AbstractController, ControllerComponents}
import reportapi.reader.withDate

class ReportFlowWebReaderCode @Inject()(cc: ControllerComponents) extends AbstractController(cc) {
  /** How many flows the team created and completed that day. */
  def getFlowReport(teamCode: String, date: String) = Action(withDate(date) { day =>
    Ok(Json.toJson(FlowSummaryQuery().teamCode.is(teamCode).date.is(day).findOne().getOrElse(FlowSummaryRow(teamCode, day, 0, 0))))
  })
}
