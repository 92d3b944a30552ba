/*
 * Builds a list request for items whose barcode lies between two bounds. Both bounds are required
 * because they are unwrapped with get. The filter pairs a script length check with a range on
 * barcode, and the bounds are also sent as URL parameters.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryFilter, UrlQueryParam}
import com.sksamuel.elastic4s.ElasticDsl
import com.twitter.finatra.request.{Header, QueryParam}

case class GetBookItemByBarcodeRangeRequest(
                                             @Header Authorization: String,
                                             @QueryParam barcodeUpper: Option[String],
                                             @QueryParam barcodeLower: Option[String],
                                             @QueryParam limit: Int = 100,
                                             @QueryParam offset: Int = 0,
                                             @QueryParam ordering: Option[String]
                                           ) extends BaseGetListRequest(
  Authorization = Authorization,
  limit = limit,
  offset = offset,
  ordering = ordering) {

  override val path: String = Router.Book.itemsByBarcodeRange()

  /**
   * barcodeLower goes before the comma: lower "A0001" and upper "A0999" give "A0001,A0999".
   */
  val barcodeRangeQueryParam = UrlQueryParam(param = "barcode", value = Some(s"${barcodeLower.get},${barcodeUpper.get}"))
  val barcodeUpperQueryParam = UrlQueryParam(param = "barcode_upper", value = barcodeUpper)
  val barcodeLowerQueryParam = UrlQueryParam(param = "barcode_lower", value = barcodeLower)

  /**
   * String ranges compare character by character. The script therefore keeps only barcodes as long
   * as barcodeUpper (5 in the example), so that for equal-length digit barcodes the string order
   * matches numeric order. Both clauses sit in must, so a document has to pass each.
   */
  override val filter: QueryFilter = QueryFilter(must = Seq(
    ElasticDsl.scriptQuery(s"doc['barcode'].getValue().length() == ${barcodeUpper.get.length}"),
    barcodeRangeQueryParam.rangeQ[String]
  ))

  /**
   * The upper parameter is listed before the lower one.
   */
  override val requestPath: String = _requestPath(Seq(barcodeUpperQueryParam, barcodeLowerQueryParam))
}
