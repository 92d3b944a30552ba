/*
 * Binds a get-by-id call's Authorization header and route id, passing both unchanged to
 * BaseGetByIdRequest.
 */
package com.obsalia.api.http.biz.book.reference

import com.obsalia.api.http.biz.BaseGetByIdRequest
import com.twitter.finatra.request.{Header, RouteParam}

case class GetBookReferenceById(@Header Authorization: String,
                                @RouteParam id: String) extends BaseGetByIdRequest(
  Authorization = Authorization,
  id = id
)
