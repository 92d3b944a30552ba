/*
 * Describes the two Finatra request shapes for book orders. The list request wraps each of its
 * three optional text inputs in a UrlQueryParam, then feeds those same objects both to a
 * QueryFilter of match-phrase queries and to _requestPath. The by-id request hands its header and
 * route id straight to BaseGetByIdRequest.
 */
package com.obsalia.api.http.biz.book.book_order

import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.{BaseGetByIdRequest, BaseGetListRequest}
import com.twitter.finatra.request.{Header, QueryParam, RouteParam}

case class GetBookOrderListRequest(
                                    @Header Authorization: String,
                                    @QueryParam limit: Int = 100,
                                    @QueryParam bookLimit: Int = 100,
                                    @QueryParam offset: Int = 0,
                                    @QueryParam orderNo: Option[String],
                                    @QueryParam vendorName: Option[String],
                                    @QueryParam invoiceNo: Option[String],
                                    @QueryParam ordering: Option[String]
                                  ) extends BaseGetListRequest(
  Authorization,
  limit,
  offset,
  ordering
) {

  /**
   * Each optional input gets one UrlQueryParam under a snake_case key, so the filter and the
   * request path below share the same objects.
   */
  val orderNoQueryParam = UrlQueryParam("order_no", orderNo)
  val vendorNameQueryParam = UrlQueryParam("vendor_name", vendorName)
  val invoiceNoQueryParam = UrlQueryParam("invoice_no", invoiceNo)

  /**
   * The filter keeps the three match-phrase queries in order; what a None value adds is decided by
   * UrlQueryParam.
   */
  override val filter = new QueryFilter(
    Seq(
      orderNoQueryParam.matchPhraseQ,
      vendorNameQueryParam.matchPhraseQ,
      invoiceNoQueryParam.matchPhraseQ
    )
  )
  override val path = Router.BookOrder.list
  override val requestPath = _requestPath(Seq(
    orderNoQueryParam,
    vendorNameQueryParam,
    invoiceNoQueryParam
  ))
}

case class GetBookOrderByIdRequest(
                                    @Header Authorization: String,
                                    @RouteParam id: String
                                  ) extends BaseGetByIdRequest(Authorization = Authorization, id = id)
