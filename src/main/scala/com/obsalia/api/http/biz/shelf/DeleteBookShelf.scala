/*
 * Finatra request shapes for deleting book shelves, singly by route id or in bulk, each passing
 * the Authorization header to its delete base.
 */
package com.obsalia.api.http.biz.shelf

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteBookShelfByIdRequest(@Header Authorization: String, @RouteParam id: String) extends BaseDeleteById(Authorization, id)

/**
 * Unannotated ids is bound from the JSON request body.
 */
case class DeleteBookShelfBulkRequest(@Header Authorization: String, ids: Seq[String]) extends BaseDeleteBulk(Authorization, ids)
