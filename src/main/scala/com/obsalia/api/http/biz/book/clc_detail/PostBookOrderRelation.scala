/*
 * Request body linking an order number to a barcode; validation rejects either when empty.
 */
package com.obsalia.api.http.biz.book.clc_detail

import com.twitter.finatra.request.Header
import com.twitter.finatra.validation.NotEmpty

/**
 * If the client omits actualPrice, it is 0.0.
 */
case class PostBookOrderRelationRequest(@Header Authorization: String,
                                        @NotEmpty orderNo: String,
                                        @NotEmpty barcode: String,
                                        actualPrice: Double = 0.0)
