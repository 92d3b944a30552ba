/*
 * Fetches borrow records from Borrow.borrows within a start/end window that defaults to the month
 * ending at construction. The two times are sent as separate URL parameters and, joined, as a
 * datetime range filter.
 */
package com.obsalia.api.http.biz.statistics

import com.obsalia.api.Time.now
import com.obsalia.api.controllers.Router.Borrow
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

case class GetReaderBorrowDataRequest(
  @Header Authorization: String,
  @QueryParam startTime: Option[String] = Some(now.minusMonths(1).toString()),
  @QueryParam endTime: Option[String] = Some(now().toString()),
  @QueryParam limit: Int = 100,
  @QueryParam offset: Int = 0,
  @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Borrow.borrows

  val startTimeQueryParam: UrlQueryParam = UrlQueryParam("start_time", startTime)
  val endTimeQueryParam: UrlQueryParam = UrlQueryParam("end_time", endTime)
  /**
   * With start s and end e the value is "s,e"; both Options are unwrapped with get, so each must
   * hold a value.
   */
  val timeRangeQueryParam: UrlQueryParam = UrlQueryParam("datetime", Some(s"${startTime.get},${endTime.get}"))

  override val filter = QueryFilter(Seq(timeRangeQueryParam.rangeQ()))
  /**
   * The separate start_time and end_time params go into the path, while the combined range only
   * feeds the filter.
   */
  override val requestPath: String = _requestPath(Seq(startTimeQueryParam, endTimeQueryParam))
}
