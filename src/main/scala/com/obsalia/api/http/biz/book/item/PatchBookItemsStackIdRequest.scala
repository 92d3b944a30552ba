/*
 * Holds one stack_id for an optional list of item ids, plus an Authorization header.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request.Header

case class PatchBookItemsStackIdRequest(
  @Header Authorization: String,
  ids: Option[Seq[String]],
  stack_id: String
)
