/*
 * Finatra request types for reading book reviews: one lists reviews with paging, ordering and
 * optional reader and reference filters, the other fetches one review by route id, both handing
 * the Authorization header to shared base requests.
 */
package com.obsalia.api.http.biz.book.review

import com.obsalia.api.controllers._
import com.obsalia.api.http.biz._
import com.twitter.finatra.request._

/**
 * Paging defaults to the first 100 reviews (offset 0) when the client omits limit and offset.
 */
case class GetBookReviewListRequest(
                                     @Header Authorization: String,
                                     @QueryParam limit: Int = 100,
                                     @QueryParam offset: Int = 0,
                                     @QueryParam reader: Option[String],
                                     @QueryParam reference: Option[String],
                                     @QueryParam ordering: Option[String]
                                   ) extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  /**
   * These two params must stay above filter and requestPath: Scala initializes vals in order, so
   * declaring them lower would leave those vals reading null.
   */
  val readerQueryParam: UrlQueryParam = UrlQueryParam("reader", reader)
  val referenceQueryParam: UrlQueryParam = UrlQueryParam("reference", reference)

  override val filter: QueryFilter = QueryFilter(Seq(readerQueryParam.matchPhraseQ, referenceQueryParam.matchPhraseQ))

  override lazy val path: String = Router.Book.Review.list
  override val requestPath: String = _requestPath(Seq(readerQueryParam, referenceQueryParam))
}

case class GetBookReviewByIdRequest(
                                 @Header Authorization: String,
                                 @RouteParam id: String
                               ) extends BaseGetByIdRequest(Authorization, id)
