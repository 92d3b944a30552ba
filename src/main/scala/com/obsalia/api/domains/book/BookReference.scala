package com.obsalia.api.domains.book

import com.obsalia.api.getCCParams

case class BookReference(isbn: String, title: String, author: String, publisher: String, clc: String)

/**
 * A reference as given inside a book item patch: only the fields sent are patched.
 */
case class BookReferenceNested(isbn: Option[String],
                               title: Option[String],
                               author: Option[String],
                               publisher: Option[String],
                               clc: Option[String]) {
  def patchRequest: Map[String, Any] = getCCParams(this)
}
