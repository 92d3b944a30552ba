/*
 * Builds the general item list request from up to thirteen optional search fields. Unlike the
 * range and time requests, it sets no path or filter. Each field is wrapped as a UrlQueryParam,
 * and the whole set is supplied as queryParams, while paging and ordering go positionally to
 * BaseGetListRequest.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryParams, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

/**
 * The arguments to BaseGetListRequest are positional, so their order must match its constructor.
 */
case class GetBookItemListRequest(@Header Authorization: String,
                                  @QueryParam limit: Int = 100,
                                  @QueryParam offset: Int = 0,

                                  @QueryParam id: Option[String],
                                  @QueryParam reference: Option[String],
                                  @QueryParam title: Option[String],
                                  @QueryParam barcode: Option[String],
                                  @QueryParam rfid: Option[String],
                                  @QueryParam categoryId: Option[Int],
                                  @QueryParam stackId: Option[String],
                                  @QueryParam clc: Option[String], //分类号
                                  @QueryParam isAvailable: Option[Boolean],
                                  @QueryParam isActive: Option[Boolean],
                                  @QueryParam isbn: Option[String],
                                  @QueryParam orderNo: Option[String], //订单号,进书单号
                                  @QueryParam issn: Option[String],
                                  @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {

  /**
   * Each wrapper pairs a snake_case URL name with the camelCase field, for example stackId
   * becoming stack_id. A None field is wrapped just like a filled one.
   */
  private val _id = UrlQueryParam("id", id)
  private val _reference = UrlQueryParam("reference", reference)
  private val _title = UrlQueryParam("title", title)
  private val _barcode = UrlQueryParam("barcode", barcode)
  private val _rfid = UrlQueryParam("rfid", rfid)
  /**
   * category_id carries an Option[Int] and the two is_ flags carry Option[Boolean], so
   * UrlQueryParam is given more than string values.
   */
  private val _categoryId = UrlQueryParam("category_id", categoryId)
  private val _stackId = UrlQueryParam("stack_id", stackId)
  private val _clc = UrlQueryParam("clc", clc)
  private val _isAvailable = UrlQueryParam("is_available", isAvailable)
  private val _isActive = UrlQueryParam("is_active", isActive)
  private val _isbn = UrlQueryParam("isbn", isbn)
  private val _orderNo = UrlQueryParam("order_no", orderNo)
  private val _issn = UrlQueryParam("issn", issn)

  /**
   * Every private wrapper above is listed once here; a new search field needs both a wrapper and
   * an entry in this Seq to reach queryParams.
   */
  override protected val queryParams: QueryParams = QueryParams(Seq(
    _id,
    _reference,
    _title,
    _barcode,
    _rfid,
    _categoryId,
    _stackId,
    _clc,
    _isAvailable,
    _isActive,
    _isbn,
    _orderNo,
    _issn))
}
