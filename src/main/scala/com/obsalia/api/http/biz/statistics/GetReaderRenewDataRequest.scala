/*
 * Fetches renewal records from Borrow.renews for a window that defaults to the month ending at
 * construction. The filter combines an exist() condition built from _renew with a datetime range,
 * while start and end also go out as URL parameters.
 */
package com.obsalia.api.http.biz.statistics

import com.obsalia.api.Time.now
import com.obsalia.api.controllers.Router.Borrow
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

case class GetReaderRenewDataRequest(
 @Header Authorization: String,
 @QueryParam startTime: Option[String] = Some(now().minusMonths(1).toString()),
 @QueryParam endTime: Option[String] = Some(now().toString()),
 @QueryParam limit: Int = 100,
 @QueryParam offset: Int = 0,
 @QueryParam _renew: Option[String] = Some("renew"),
 @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Borrow.renews
  val startTimeQueryParam: UrlQueryParam = UrlQueryParam("start_time", startTime)
  val endTimeQueryParam: UrlQueryParam = UrlQueryParam("end_time", endTime)
  /**
   * Joined as "start,end"; both Options are read with get, so each must be Some.
   */
  val timeRangeQueryParam: UrlQueryParam = UrlQueryParam("datetime", Some(s"${startTime.get},${endTime.get}"))
  val renewQueryParam: UrlQueryParam = UrlQueryParam("_renew", _renew)

  /**
   * Both conditions come from vals declared above; moving this line earlier would read them before
   * they are initialized.
   */
  override val filter = QueryFilter(Seq(renewQueryParam.exist(), timeRangeQueryParam.rangeQ()))
  override val requestPath: String = _requestPath(Seq(startTimeQueryParam, endTimeQueryParam))
}
