/*
 * Binds a paged book-reference list request from the token header, an optional title and paging
 * parameters (limit 100, offset 0 by default), then overrides the base filter, path and
 * requestPath.
 */
package com.obsalia.api.http.biz.book.reference

import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.BaseGetListRequest
import com.twitter.finatra.request.{Header, QueryParam}

/**
  * @param title 题名
  */
case class GetBookReferenceListBoardRequest(@Header Authorization: String,// 用户token
                                   @QueryParam title: Option[String], // 题名
                                   @QueryParam limit: Int = 100, // 每页多少条
                                   @QueryParam offset: Int = 0, // 页数
                                   @QueryParam ordering: Option[String] // 排序
                                  ) extends BaseGetListRequest(
  Authorization = Authorization,
  limit = limit,
  offset = offset,
  ordering = ordering
) {

  /**
   * Ties the optional title to the nested field 题名与责任者.正题名 and to the query-string key title.
   */
  val titleQueryParam: UrlQueryParam = UrlQueryParam("题名与责任者.正题名", title, "title")

  /**
   * The filter holds only a phrase match on the title field.
   */
  override val filter: QueryFilter = QueryFilter(Seq(
    titleQueryParam.matchPhraseQ()
  ))

  override val path: String = Router.Reference.refSearch

  /**
   * Rebuilt from the same title parameter that the filter uses.
   */
  override val requestPath: String = _requestPath(Seq(titleQueryParam))

}
