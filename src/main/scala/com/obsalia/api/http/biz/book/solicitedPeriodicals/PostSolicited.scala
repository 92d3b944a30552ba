/*
 * Describes the request for posting a solicited periodical. Authorization comes from a header, the
 * other fields fall back to defaults, and `datetime` defaults to the current time when the request
 * is built. A method check rejects requests whose title has an empty ISSN.
 */
package com.obsalia.api.http.biz.book.solicitedPeriodicals

import com.obsalia.api.Time
import com.obsalia.api.domains.book._
import com.twitter.finatra.request.Header
import com.twitter.finatra.validation.{MethodValidation, ValidationResult}

case class PostSolicitedRequest(@Header Authorization: String,
                                title: _titleP = _titleP(),
                                author: _authorP = _authorP(),
                                publish: _publishP = _publishP(),
                                bookInfo: _bookInfoP = _bookInfoP(),
                                flow: _flowP = _flowP(),
                                datetime: String = Time.now.toString) {
  @MethodValidation
  def validateISSN: ValidationResult = {
    // The check fails only when `issn` is exactly the empty string, so a whitespace-only ISSN
    // passes.
    ValidationResult.validate(
      title.issn != "",
      "issn cannot be empty"
    )
  }
}
