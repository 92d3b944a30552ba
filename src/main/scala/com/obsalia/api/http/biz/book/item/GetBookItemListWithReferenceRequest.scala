/*
 * Builds the item list request that adds catalogue fields to the item fields: keyword, author,
 * publisher, publishYear and topic. It follows the same pattern as the plain item list. Each of
 * the eighteen optional fields becomes a UrlQueryParam, all of them go into queryParams, and
 * paging and ordering go positionally to BaseGetListRequest.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.BaseGetListRequest.{QueryParams, UrlQueryParam}
import com.twitter.finatra.request.{Header, QueryParam}

/**
 * limit and offset default to 100 and 0. Every search field is optional, so a request with none of
 * them still binds.
 */
case class GetBookItemListWithReferenceRequest(@Header Authorization: String,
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

                                               @QueryParam keyword: Option[String], //搜索的具体词
                                               @QueryParam author: Option[String], //作者
                                               @QueryParam isbn: Option[String],
                                               @QueryParam publisher: Option[String], //出版社
                                               @QueryParam publishYear: Option[String], //出版年
                                               @QueryParam topic: Option[String], //主题词
                                               @QueryParam issn: Option[String],
                                               @QueryParam orderNo: Option[String], //订单号,进书单号

                                               @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {

  /**
   * The wrappers map camelCase fields to snake_case names: categoryId to category_id, isAvailable
   * to is_available, isActive to is_active.
   */
  private val _id = UrlQueryParam("id", id)
  private val _reference = UrlQueryParam("reference", reference)
  private val _title = UrlQueryParam("title", title)
  private val _barcode = UrlQueryParam("barcode", barcode)
  private val _rfid = UrlQueryParam("rfid", rfid)
  private val _categoryId = UrlQueryParam("category_id", categoryId)
  private val _stackId = UrlQueryParam("stack_id", stackId)
  private val _clc = UrlQueryParam("clc", clc)
  private val _isAvailable = UrlQueryParam("is_available", isAvailable)
  private val _isActive = UrlQueryParam("is_active", isActive)

  /**
   * These wrappers cover the catalogue fields. publishYear is renamed publish_year and order_no
   * keeps its snake_case form; the others keep their names.
   */
  private val _keyword = UrlQueryParam("keyword", keyword)
  private val _author = UrlQueryParam("author", author)
  private val _isbn = UrlQueryParam("isbn", isbn)
  private val _publisher = UrlQueryParam("publisher", publisher)
  private val _publishYear = UrlQueryParam("publish_year", publishYear)
  private val _topic = UrlQueryParam("topic", topic)
  private val _issn = UrlQueryParam("issn", issn)
  private val _orderNo = UrlQueryParam("order_no", orderNo)

  /**
   * All eighteen wrappers appear once here: the ten item fields first, then the eight catalogue
   * fields. A field left out of this Seq is never sent even though it is bound.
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

    _keyword,
    _author,
    _isbn,
    _publisher,
    _publishYear,
    _topic,
    _issn,
    _orderNo))
}
