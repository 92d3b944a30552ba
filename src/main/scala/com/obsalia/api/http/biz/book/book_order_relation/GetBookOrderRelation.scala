/*
 * Binds HTTP requests for book-order relation lookups through Finatra annotations: one type for a
 * paged, filtered list and one for a fetch by route id. The list request wraps its optional
 * order-number and barcode values as URL query parameters, then uses those same objects for both
 * the search filter and the request path.
 */
package com.obsalia.api.http.biz.book.book_order_relation

import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.{BaseGetByIdRequest, BaseGetListRequest}
import com.twitter.finatra.request.{Header, QueryParam, RouteParam}

case class GetBookOrderRelationListRequest(@Header Authorization: String,
                                           @QueryParam limit: Int = 100,
                                           @QueryParam offset: Int = 0,
                                           @QueryParam orderNo: Option[String],
                                           @QueryParam barcode: Option[String],
                                           @QueryParam ordering: Option[String])
    extends BaseGetListRequest(Authorization, limit, offset, ordering) {

  /**
   * The external key is snake_case "order_no", while the bound Scala field is orderNo.
   */
  val orderNoQueryParam = UrlQueryParam("order_no", orderNo)
  val barcodeQueryParam = UrlQueryParam("barcode", barcode)

  /**
   * Each optional value contributes a match-phrase query, and the order-number filter comes before
   * the barcode filter.
   */
  override val filter =
    QueryFilter(Seq(orderNoQueryParam.matchPhraseQ, barcodeQueryParam.matchPhraseQ))

  override val path: String = Router.BookOrder.Relation.list
  /**
   * Reuses the same parameter objects as the filter, so the path and the filter draw on identical
   * keys and values.
   */
  override val requestPath = _requestPath(Seq(orderNoQueryParam, barcodeQueryParam))
}

case class GetBookOrderRelationByIdRequest(@Header Authorization: String, @RouteParam id: String)
    extends BaseGetByIdRequest(Authorization, id)
