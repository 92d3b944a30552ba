/*
 * Carries a borrowed-books query. The query mode defaults to "current", and the window defaults to
 * the year up to the moment the request is built, with both bounds as strings.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.Time
import com.twitter.finatra.request.{Header, QueryParam}

case class GetBorrowedBooksRequest(
                                    @Header Authorization: String,
                                    @QueryParam query: String = "current",
                                    @QueryParam startTime: String = Time.now().minusYears(1).toString(),
                                    @QueryParam endTime: String = Time.now().toString()
                                  )
