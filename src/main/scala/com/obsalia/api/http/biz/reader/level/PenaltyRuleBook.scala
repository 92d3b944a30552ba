/*
 * Carries an optional method and two optional factors between JSON and a Map[String, Any] for
 * patch requests.
 */
package com.obsalia.api.http.biz.reader.level

import com.obsalia.api._
import play.api.libs.json._

object PenaltyRuleBook {

  /**
   * Option fields read as None when their key is absent, and None fields are left out on write.
   */
  implicit val penaltyRuleBookFmt = Json.format[PenaltyRuleBook]
}

case class PenaltyRuleBook(method: Option[String],
                           expire_factor: Option[Double],
                           lost_factor: Option[Double]) {

  def patchRequest: Map[String, Any] = getCCParams(this)
}
