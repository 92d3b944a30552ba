/*
 * Requests this month's borrow ranking from Borrow.hitByClc, optionally narrowed to one clc value.
 * The filter pairs a phrase match on clc with a datetime range beginning at Time.startOfMonth().
 */
package com.obsalia.api.http.biz.statistics

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router.Borrow
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

case class GetMonthlyBorrowRankByClcRequest(
  @Header Authorization: String,
  @QueryParam clc: Option[String],
  @QueryParam limit: Int = 10,
  @QueryParam offset: Int = 0,
  @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Borrow.hitByClc

  /**
   * The value has an empty part after the comma, giving only a start bound for rangeQ().
   */
  val timeRangeQueryParam: UrlQueryParam = UrlQueryParam("datetime", Some(s"${Time.startOfMonth().toString()},"))
  val clcQueryParam: UrlQueryParam = UrlQueryParam("clc", clc)
  override val filter = QueryFilter(Seq(clcQueryParam.matchPhraseQ(), timeRangeQueryParam.rangeQ()))
  /**
   * Only clc is forwarded to _requestPath; the month range travels in the filter instead.
   */
  override val requestPath: String = _requestPath(Seq(clcQueryParam))
}
