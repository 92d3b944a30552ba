/*
 * Requests this month's borrow ranking by group from Borrow.borrowRankByGroup, defaulting to 100
 * rows from offset 0. Rows are filtered by a datetime range starting at Time.startOfMonth().
 */
package com.obsalia.api.http.biz.statistics

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router.Borrow
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

case class GetMonthlyBorrowRankByGroupRequest(
  @Header Authorization: String,
  @QueryParam limit: Int = 100,
  @QueryParam offset: Int = 0,
  @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Borrow.borrowRankByGroup

  /**
   * The trailing comma leaves the upper bound empty; declare this before filter, because vals
   * initialize in order and filter reads it.
   */
  val timeRangeQueryParam: UrlQueryParam = UrlQueryParam("datetime", Some(s"${Time.startOfMonth().toString()},"))
  override val filter = QueryFilter(Seq(timeRangeQueryParam.rangeQ()))
  override val requestPath: String = _requestPath(Seq())
}
