/*
 * Shelf list and single-shelf requests. The list request binds paging from the query string, 100
 * items from offset 0 by default, and takes its path from Router.Shelf.list. The by-id request
 * binds the id from the route.
 */
package com.obsalia.api.http.biz.shelf

import com.obsalia.api.controllers.Router
import com.obsalia.api.http.biz.{BaseGetByIdRequest, BaseGetListRequest}
import com.twitter.finatra.request.{Header, QueryParam, RouteParam}

case class GetBookShelfListRequest(@Header Authorization: String,
                                   @QueryParam limit: Int = 100,
                                   @QueryParam offset: Int = 0,
                                   @QueryParam ordering: Option[String])
  extends BaseGetListRequest(Authorization, limit, offset, ordering) {
  override val path: String = Router.Shelf.list
}

case class GetBookShelfByIdRequest(@Header Authorization: String, @RouteParam id: String)
  extends BaseGetByIdRequest(Authorization, id)
