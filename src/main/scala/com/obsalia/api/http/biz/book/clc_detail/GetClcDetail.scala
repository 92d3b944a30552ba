/*
 * Finatra request models for ClcDetail records. The list request binds the Authorization header,
 * paging and six optional text filters, and maps each filter to a snake_case UrlQueryParam that
 * feeds both the query filter and the rebuilt request path. The by-id request passes the header
 * and a route id to its base.
 */
package com.obsalia.api.http.biz.book.clc_detail

import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.{BaseGetByIdRequest, BaseGetListRequest}
import com.twitter.finatra.request.{Header, QueryParam, RouteParam}

/**
 * When absent from the query string, limit defaults to 100 and offset to 0; both go with
 * Authorization and ordering to BaseGetListRequest.
 */
case class GetClcDetailListRequest(
                                    @Header Authorization: String,
                                    @QueryParam limit: Int = 100,
                                    @QueryParam offset: Int = 0,
                                    @QueryParam serialNo: Option[String],
                                    @QueryParam detailedName: Option[String],
                                    @QueryParam categoryName: Option[String],
                                    @QueryParam categoryNo: Option[String],
                                    @QueryParam depthNo: Option[String],
                                    @QueryParam appendix: Option[String],
                                    @QueryParam ordering: Option[String]
                                  ) extends BaseGetListRequest(Authorization,limit,offset,ordering) {
  /**
   * Each filter pairs a snake_case key with its Option value, so serialNo=A12 gives
   * UrlQueryParam("serial_no", Some("A12")), and an absent parameter carries None.
   */
  val serialNoQueryParam: UrlQueryParam = UrlQueryParam("serial_no",serialNo)
  val detailedNameQueryParam: UrlQueryParam = UrlQueryParam("detailed_name",detailedName)
  val categoryNameQueryParam: UrlQueryParam = UrlQueryParam("category_name",categoryName)
  val categoryNoQueryParam: UrlQueryParam = UrlQueryParam("category_no",categoryNo)
  val depthNoQueryParam: UrlQueryParam = UrlQueryParam("depth_no",depthNo)
  val appendixQueryParam: UrlQueryParam = UrlQueryParam("appendix",appendix)
  /**
   * This uses the same six fields, in the same order, as requestPath below, so a new field must be
   * added to both sequences.
   */
  override val filter: QueryFilter = QueryFilter(Seq(serialNoQueryParam.matchPhraseQ,detailedNameQueryParam.matchPhraseQ,categoryNameQueryParam.matchPhraseQ,categoryNoQueryParam.matchPhraseQ,depthNoQueryParam.matchPhraseQ,appendixQueryParam.matchPhraseQ))
  override val path: String = Router.ClcDetail.list
  override val requestPath:String = _requestPath(Seq(serialNoQueryParam,detailedNameQueryParam,categoryNameQueryParam,categoryNoQueryParam,depthNoQueryParam,appendixQueryParam))
}
/**
 * id comes from the URL path, not the query string.
 */
case class GetClcDetailByIdRequest(
                                    @Header Authorization: String,
                                    @RouteParam id: String
                                  ) extends BaseGetByIdRequest(Authorization,id)
