/*
 * Binds a book-item stream post from the Authorization header and the stack and interval query
 * parameters (interval defaults to 200), and keeps the raw Finagle request.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finagle.http.Request
import com.twitter.finatra.request.{Header, QueryParam}

case class PostBookItemByStreamRequest(@Header Authorization: String,
                                       @QueryParam interval: Int = 200,
                                       @QueryParam stack: String,
                                       request: Request)
