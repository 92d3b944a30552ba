/*
 * Builds the list request for the check-item route over a time window. One datetime range goes
 * into the filter. The same two bounds are also sent as separate start_time and end_time URL
 * parameters.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

/**
 * limit and offset default to 100 and 0; startTime and endTime default to the start and the end of
 * today, and are both needed, because the range below unwraps them with get.
 */
case class GetBookCheckItemListRequest(
                                        @Header Authorization: String,
                                        @QueryParam startTime: Option[String] = Some(Time.now().millisOfDay().withMinimumValue().toString),
                                        @QueryParam endTime: Option[String] = Some(Time.now().millisOfDay().withMaximumValue().toString),
                                        @QueryParam limit: Int = 100,
                                        @QueryParam offset: Int = 0,
                                        @QueryParam ordering: Option[String]
                                      ) extends BaseGetListRequest(
  Authorization = Authorization,
  limit = limit,
  offset = offset,
  ordering = ordering) {

  override val path: String = Router.CheckItem.list()

  /**
   * The lower bound comes first: startTime "a" and endTime "b" give the value "a,b". The Options
   * are unwrapped here, during construction, before filter or requestPath are set.
   */
  val timeRangeQueryParam = UrlQueryParam(param = "datetime", value = Some(s"${startTime.get},${endTime.get}"))
  val startTimeQueryParam = UrlQueryParam(param = "start_time", value = startTime)
  val endTimeQueryParam = UrlQueryParam(param = "end_time", value = endTime)

  /**
   * The must list holds only this range; no other filter is applied.
   */
  override val filter: QueryFilter = QueryFilter(must = Seq(timeRangeQueryParam.rangeQ[String]))

  /**
   * start_time and end_time are passed in that order. A None among them is handed on as it is to
   * _requestPath.
   */
  override val requestPath: String = _requestPath(Seq(startTimeQueryParam, endTimeQueryParam))
}
