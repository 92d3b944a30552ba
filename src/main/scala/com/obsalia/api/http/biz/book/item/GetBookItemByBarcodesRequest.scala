/*
 * Holds the Authorization header and one barcodeString query value; nothing is split or checked
 * here.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request.{Header, QueryParam}

case class GetBookItemByBarcodesRequest(@Header Authorization: String,
                                        @QueryParam barcodeString: String)
