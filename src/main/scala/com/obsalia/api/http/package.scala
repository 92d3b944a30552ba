package com.obsalia.api

package object http {

  /**
   * Page links for a list: path is a request path ending in "?" or "&" (BaseGetListRequest's
   * requestPath). No previous page at offset 0, no next page past count; either is then "".
   */
  def prev(path: String, limit: Int, offset: Int, count: Int): String =
    if (offset <= 0) "" else s"${path}limit=$limit&offset=${math.max(offset - limit, 0)}"

  def next(path: String, limit: Int, offset: Int, count: Int): String =
    if (offset + limit >= count) "" else s"${path}limit=$limit&offset=${offset + limit}"
}
