/*
 * Binds a book order patch request: Authorization from a header, id from the route, four optional
 * body fields, all handed to BasePatchByIdRequest.
 */
package com.obsalia.api.http.biz.book.book_order

import com.obsalia.api.getCCParams
import com.obsalia.api.http.biz.BasePatchByIdRequest
import com.obsalia.api.Time.now
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * datetime defaults to now() as a string, computed anew for each instance built without one.
 */
case class PatchBookOrderByIdRequest(
                                      @Header Authorization: String,
                                      @RouteParam id: String,
                                      invoice_no: Option[String],
                                      total_amount: Option[Double],
                                      vendor_name: Option[String],
                                      order_datetime: Option[String],
                                      datetime: String = now().toString
                                    ) extends BasePatchByIdRequest(Authorization, id, datetime) {
  /**
   * Passes getCCParams this instance plus the names id and Authorization, which already reach the
   * base class as constructor arguments.
   */
  override def patchRequest: Map[String, Any] = getCCParams(this, Seq[String]("id", "Authorization"))
}
