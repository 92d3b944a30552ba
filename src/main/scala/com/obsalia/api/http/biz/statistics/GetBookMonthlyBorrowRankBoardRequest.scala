/*
 * Lists the current month's borrow/return board by pointing the shared list request at
 * Borrow.borrowReturnBoard. A datetime range filter starts at Time.startOfMonth(), and paging and
 * ordering go to BaseGetListRequest.
 */
package com.obsalia.api.http.biz.statistics

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router.Borrow
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

case class GetBookMonthlyBorrowRankBoardRequest(
  @Header Authorization: String,
  @QueryParam limit: Int = 100,
  @QueryParam offset: Int = 0,
  @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Borrow.borrowReturnBoard

  /**
   * Nothing follows the comma, so only the lower bound is set; filter reads this val, so it must
   * be declared first.
   */
  val timeRangeQueryParam: UrlQueryParam = UrlQueryParam("datetime", Some(s"${Time.startOfMonth().toString()},"))
  override val filter = QueryFilter(Seq(timeRangeQueryParam.rangeQ()))
  override val requestPath: String = _requestPath(Seq())
}
