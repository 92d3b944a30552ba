/*
 * Builds the list request for the borrow-rank-by-barcode route. It passes paging and ordering to
 * BaseGetListRequest unchanged, and its only filter is a datetime range.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.Time
import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

case class GetBookBorrowRankByBarcodeRequest(
                                        @Header Authorization: String,
                                        @QueryParam limit: Int = 100,
                                        @QueryParam offset: Int = 0,
                                        @QueryParam ordering: Option[String]) extends BaseGetListRequest(
  Authorization = Authorization,
  limit = limit,
  offset = offset,
  ordering = ordering) {

  override val path: String = Router.Borrow.rankByBarcode()

  /**
   * The value is the Time.startOfMonth() text followed by a comma with nothing after it. Only the
   * first side of the comma-separated pair is filled.
   */
  val timeRangeQueryParam = UrlQueryParam(param = "datetime", value = Some(s"${Time.startOfMonth().toString()},"))

  override val filter: QueryFilter = QueryFilter(must = Seq(timeRangeQueryParam.rangeQ[String]))

  /**
   * An empty Seq is handed to _requestPath, so the datetime range reaches the request only through
   * filter.
   */
  override val requestPath: String = _requestPath(Seq())
}
