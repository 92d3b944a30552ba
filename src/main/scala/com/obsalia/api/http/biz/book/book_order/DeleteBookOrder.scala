/*
 * Defines the request shapes for deleting book orders, by a single id or by a list of ids, and
 * passes the Authorization header and ids to shared delete base classes.
 */
package com.obsalia.api.http.biz.book.book_order

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteBookOrderByIdRequest(
                                    @Header Authorization: String,
                                    @RouteParam id: String
                                  ) extends BaseDeleteById(Authorization, id)

/**
 * Since ids has no annotation, Finatra reads it from the JSON body rather than the route.
 */
case class DeleteBookOrderBulkRequest(
                                       @Header Authorization: String,
                                       ids: Seq[String]
                                     ) extends BaseDeleteBulk(Authorization, ids)
