/*
 * Request types for deleting book items, by route id or as a bulk list of ids; each forwards only
 * the Authorization header and ids to its base type, keeping stackId here.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, QueryParam, RouteParam}

case class DeleteBookItemByIdRequest(@Header Authorization: String,
                                     @QueryParam stackId: String,
                                     @RouteParam id: String)
  extends BaseDeleteById(Authorization, id)

/**
 * With no request annotation, ids is bound from the JSON request body.
 */
case class DeleteBookItemBulkRequest(@Header Authorization: String,
                                     @QueryParam stackId: String,
                                     ids: Seq[String])
  extends BaseDeleteBulk(Authorization, ids)
