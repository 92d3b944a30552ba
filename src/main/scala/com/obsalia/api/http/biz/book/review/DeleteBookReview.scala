/*
 * Request shapes for deleting book reviews, singly by route id or in bulk, each handing the
 * Authorization header to shared delete bases.
 */
package com.obsalia.api.http.biz.book.review

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * Finatra fills both fields from the request: the token from the Authorization header and the id
 * from the route path.
 */
case class DeleteBookReviewByIdRequest(@Header Authorization: String, @RouteParam id: String)
  extends BaseDeleteById(Authorization, id)

/**
 * With no annotation, Finatra binds ids from the JSON request body.
 */
case class DeleteBookReviewBulkRequest(@Header Authorization: String, ids: Seq[String])
  extends BaseDeleteBulk(Authorization, ids)
