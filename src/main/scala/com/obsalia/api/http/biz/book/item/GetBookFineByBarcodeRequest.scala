/*
 * Holds the Authorization header and the required barcode query value for a fine lookup.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request.{Header, QueryParam}

case class GetBookFineByBarcodeRequest(@Header Authorization: String,
                                       @QueryParam barcode: String)
