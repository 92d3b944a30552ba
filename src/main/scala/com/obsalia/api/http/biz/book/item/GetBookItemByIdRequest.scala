/*
 * Binds the Authorization header and the id route segment and hands both unchanged to
 * BaseGetByIdRequest. It adds no members of its own.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.http.biz.BaseGetByIdRequest
import com.twitter.finatra.request.{Header, RouteParam}

case class GetBookItemByIdRequest(
                                   @Header Authorization: String,
                                   @RouteParam id: String
                                 ) extends BaseGetByIdRequest(
  Authorization = Authorization,
  id = id
)
