/*
 * Holds the Authorization header, a required stackId, and an optional categoryId, both carried as
 * strings for this lookup.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request.{Header, QueryParam}

case class GetMaxBookBarcodeRequest(@Header Authorization: String,
                                    @QueryParam categoryId: Option[String],
                                    @QueryParam stackId: String)
