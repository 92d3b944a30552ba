/*
 * Request shapes for deleting book order relations, either one by its route id or several at once
 * from an id list.
 */
package com.obsalia.api.http.biz.book.book_order_relation

import com.obsalia.api.http.biz.{BaseDeleteBulk, BaseDeleteById}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteBookOrderRelationByIdRequest(@Header Authorization: String, @RouteParam id: String)
  extends BaseDeleteById(Authorization, id)

/**
 * The ids field has no annotation, so Finatra binds it from the JSON request body.
 */
case class DeleteBookOrderRelationBulkRequest(@Header Authorization: String, ids: Seq[String])
  extends BaseDeleteBulk(Authorization, ids)
