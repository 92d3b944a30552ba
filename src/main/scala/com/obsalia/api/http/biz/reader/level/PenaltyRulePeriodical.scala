/*
 * Has the same three optional fields as PenaltyRuleBook and the same JSON format and map
 * conversion.
 */
package com.obsalia.api.http.biz.reader.level

import com.obsalia.api._
import play.api.libs.json._

object PenaltyRulePeriodical {

  implicit val penaltyRulePeriodicalFmt = Json.format[PenaltyRulePeriodical]
}

case class PenaltyRulePeriodical(method: Option[String],
                                 expire_factor: Option[Double],
                                 lost_factor: Option[Double]) {

  def patchRequest: Map[String, Any] = getCCParams(this)
}
