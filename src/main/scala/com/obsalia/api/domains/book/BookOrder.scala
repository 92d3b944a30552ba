/*
 * Book order stored as a document: a POST request's camelCase fields are copied into snake_case
 * fields, and the companion's Play format turns them to JSON.
 */
package com.obsalia.api.domains.book

import com.obsalia.api.http.biz.book.book_order.PostBookOrderRequest
import com.obsalia.api.persistence.elastic4s.BaseDoc
import play.api.libs.json.{Json, OFormat}

case class BookOrder(
  order_no: String,
  vendor_name: String,
  total_amount: Double,
  invoice_no: String,
  order_datetime: String,
  datetime: String
) extends BaseDoc {
  /**
   * Lazy, so the JSON is built once per instance, on first use.
   */
  lazy val json = Json.toJson(this)
  lazy val jsonStringify = Json.stringify(json)
}

object BookOrder {
  /**
   * Macro-derived, so the snake_case field names become the JSON keys.
   */
  implicit val bookOrderFmt: OFormat[BookOrder] = Json.format[BookOrder]

  /**
   * Copies each field as given, with no validation or conversion.
   */
  def toDomain(request: PostBookOrderRequest): BookOrder = BookOrder(
    order_no = request.orderNo,
    vendor_name = request.vendorName,
    total_amount = request.totalAmount,
    invoice_no = request.invoiceNo,
    order_datetime = request.orderDatetime,
    datetime = request.datetime
  )
}
