/*
 * Carries a config POST request's authorization header, non-empty id and import directory, with
 * datetime defaulting to the current time.
 */
package com.obsalia.api.http.biz.config

import com.obsalia.api.Time
import com.twitter.finatra.request.Header
import com.twitter.finatra.validation.NotEmpty

case class PostConfigRequest(@Header Authorization: String,
                             @NotEmpty id: String,
                             import_directory: String,
                             datetime: String = Time.now.toString)
