/*
 * The body of a new book review, with the Authorization header bound beside its fields.
 */
package com.obsalia.api.http.biz.book.review

import com.twitter.finatra.request.Header

case class PostBookReviewRequest(@Header Authorization: String,
                                 reference: String,
                                 content: String,
                                 reader: String)
