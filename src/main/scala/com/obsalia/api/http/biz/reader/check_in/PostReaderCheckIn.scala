/*
 * A reader check-in by barcode; when datetime is not sent, it is the time the request object is
 * built.
 */
package com.obsalia.api.http.biz.reader.check_in

import com.obsalia.api.Time
import com.twitter.finatra.request.Header

case class PostReaderCheckInRequest(@Header Authorization: String,
                                    barcode: String,
                                    datetime: String = Time.now.toString)
