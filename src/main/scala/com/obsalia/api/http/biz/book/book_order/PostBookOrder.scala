/*
 * Binds the body of a request that creates a book order, reading Authorization from a header
 * instead of the body.
 */
package com.obsalia.api.http.biz.book.book_order

import com.obsalia.api.Time.now
import com.twitter.finatra.json.internal.caseclass.validation.validators.NotEmptyInternal
import com.twitter.finatra.request.Header

/**
 * Only orderNo and vendorName carry NotEmptyInternal; datetime, if not supplied, defaults to now()
 * as a string.
 */
case class PostBookOrderRequest(
                                 @Header Authorization: String,
                                 @NotEmptyInternal
                                 orderNo: String,
                                 @NotEmptyInternal
                                 vendorName: String,
                                 totalAmount: Double,
                                 invoiceNo: String,
                                 orderDatetime: String,
                                 datetime: String = now().toString
                                )
