/*
 * Builds a paged list request for borrow data between two times, turning the query bounds into a
 * range filter on the borrow datetime and into start and end query parameters on the outgoing
 * path, while paging and ordering go to the base request.
 */
package com.obsalia.api.http.biz.meigetai

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.BaseGetListRequest
import com.twitter.finatra.request.{Header, QueryParam}

/**
 * When no bounds are given, the range runs from the 1970 epoch string to the moment the request is
 * constructed.
 */
case class GetMGTDataRequest(@Header Authorization: String,
                             @QueryParam startTime: Option[String] = Some("1970-01-01T00:00:00.000"),
                             @QueryParam endTime: Option[String] = Some(Time.now.toString),
                             @QueryParam offset: Int = 0,
                             @QueryParam limit: Int = 100,
                             @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Router.Borrow.mgt

  // range value in the form "start,end"
  val borrowTimeRangeQueryParam: UrlQueryParam = UrlQueryParam("_borrow.datetime",
    Some(s"${startTime.get},${endTime.get}"))

  val startTimeQueryParam: UrlQueryParam = UrlQueryParam("start_time", startTime)
  val endTimeQueryParam: UrlQueryParam = UrlQueryParam("end_time", endTime)

  override val filter: QueryFilter = QueryFilter(Seq(
    borrowTimeRangeQueryParam.rangeQ
  ))
  override val requestPath: String = _requestPath(Seq(
    startTimeQueryParam,
    endTimeQueryParam
  ))
}
