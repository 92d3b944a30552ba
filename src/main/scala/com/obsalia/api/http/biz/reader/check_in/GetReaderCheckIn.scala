/*
 * Request types for listing reader check-ins: the list request binds the auth header and query
 * parameters, turns barcode, group name and a start–end time window into a query filter, and
 * rebuilds a request path from the same inputs. The group status request only binds its
 * parameters.
 */
package com.obsalia.api.http.biz.reader.check_in

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.BaseGetListRequest
import com.twitter.finatra.request.{Header, QueryParam}

/**
 * The time defaults are computed when an instance is built, so an unset window covers the week up
 * to that moment.
 */
case class GetReaderCheckInRequest(
    @Header Authorization: String,
    @QueryParam limit: Int = 100,
    @QueryParam offset: Int = 0,
    @QueryParam groupName: Option[String],
    @QueryParam ordering: Option[String],
    @QueryParam barcode: Option[String],
    @QueryParam startTime: Option[String] = Some(Time.now().minusWeeks(1).toString),
    @QueryParam endTime: Option[String] = Some(Time.now().toString)
) extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path = Router.ReaderCheckIn.list

  val groupNameQueryParam = UrlQueryParam("group_name", groupName)
  val barcodeQueryParam = UrlQueryParam("barcode", barcode)
  val startTimeQueryParam = UrlQueryParam("start_time", startTime)
  val endTimeQueryParam = UrlQueryParam("end_time", endTime)

  /**
   * Start and end are joined with a comma into one range value, so start S and end E give "S,E".
   */
  val timeRangeQueryParam = UrlQueryParam("datetime", Some(s"${startTime.get},${endTime.get}"))

  override val filter: QueryFilter = QueryFilter(
    Seq(barcodeQueryParam.matchPhraseQ(), timeRangeQueryParam.rangeQ(), groupNameQueryParam.matchPhraseQ())
  )

  /**
   * The path carries start and end as separate parameters, not the joined datetime value.
   */
  override val requestPath: String = _requestPath(Seq(barcodeQueryParam, groupNameQueryParam, startTimeQueryParam, endTimeQueryParam))
}

case class GetGroupCheckInStatusRequest(
    @Header Authorization: String,
    @QueryParam groupName: String,
    @QueryParam startTime: Option[String] = Some(Time.now().minusWeeks(1).toString),
    @QueryParam endTime: Option[String] = Some(Time.now().toString)
) {}
