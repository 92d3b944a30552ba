/*
 * RFID patch request: an Authorization header, an interval and a file path.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request._

case class PatchBookItemRfidByFileRequest(
  @Header Authorization: String,
  interval: Int,
  file_path: String
)
