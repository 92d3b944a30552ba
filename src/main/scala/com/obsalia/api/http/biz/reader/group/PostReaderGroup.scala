/*
 * Holds the input for creating a reader group, with the caller's Authorization header.
 */
package com.obsalia.api.http.biz.reader.group

import com.twitter.finatra.request.Header

/**
 * Finatra fills isActive and description from these defaults when the body omits them.
 */
case class PostReaderGroupRequest(@Header Authorization: String,
                                         name: String,
                                         isActive: Boolean = true,
                                         description: String = "")
