/*
 * The body of a new book stack, with its code, name and branch id.
 */
package com.obsalia.api.http.biz.stack

import com.twitter.finatra.request.Header

case class PostBookStackRequest(@Header Authorization: String,
                                code: String,
                                name: String,
                                branchId: String)
