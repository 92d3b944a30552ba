/*
 * Binds only the Authorization header for a root branch description request.
 */
package com.obsalia.api.http.biz.branch

import com.twitter.finatra.request._

case class GetRootBranchDescriptionRequest(
  @Header Authorization: String
)
