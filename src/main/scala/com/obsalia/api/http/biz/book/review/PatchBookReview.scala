/*
 * Finatra request for patching one book review by route id, with optional content, reader and
 * reference fields and a datetime that falls back to the current time, computed anew for each
 * request built.
 */
package com.obsalia.api.http.biz.book.review

import com.obsalia.api.http.biz._
import com.twitter.finatra.request._

import com.obsalia.api.Time

case class PatchBookReviewByIdRequest(
                                   @Header Authorization: String,
                                   @RouteParam id: String,
                                   content: Option[String],
                                   reader: Option[String],
                                   reference: Option[String],
                                   datetime: String = Time.now().toString
                                 ) extends BasePatchByIdRequest(Authorization, id, datetime)
