/*
 * Describes a patch request for one book-order relation chosen by route id, carrying an optional
 * barcode, order number and actual price, and passes the auth header, id and datetime to a shared
 * patch-by-id base.
 */
package com.obsalia.api.http.biz.book.book_order_relation

import com.obsalia.api.Time
import com.obsalia.api.getCCParams
import com.obsalia.api.http.biz.BasePatchByIdRequest
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * When the request omits datetime, it takes the current time at construction.
 */
case class PatchBookOrderRelationByIdRequest(@Header Authorization: String,
                                             @RouteParam id: String,
                                             barcode: Option[String],
                                             orderNo: Option[String],
                                             actualPrice: Option[Double],
                                             datetime: String = Time.now.toString)
  extends BasePatchByIdRequest(Authorization, id, datetime) {
  override def patchRequest: Map[String, Any] = getCCParams(this, Seq("id", "Authorization"))
}
