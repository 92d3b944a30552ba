/*
 * Binds a Finatra request carrying the Authorization header and a chars query parameter.
 */
package com.obsalia.api.http.biz.misc

import com.twitter.finatra.request.{Header, QueryParam}

case class GetSquareNumberRequest(
    @Header Authorization: String,
    @QueryParam chars: String
)
