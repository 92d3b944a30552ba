/*
 * Binds a book-borrow ranking query from the Authorization header and query string. Absent times
 * default to the month ending at construction, and the limit defaults to 50.
 */
package com.obsalia.api.http.biz.statistics

import javax.inject.Inject

import com.obsalia.api.Time
import com.twitter.finatra.json.internal.caseclass.validation.validators.NotEmptyInternal
import com.twitter.finatra.request.{Header, QueryParam}
import com.twitter.finatra.validation.{MethodValidation, ValidationResult}

case class GetBookBorrowRankingRequest @Inject()(
  @Header Authorization: String,
  @NotEmptyInternal @QueryParam startTime: String = Time.now.minusMonths(1).toString(),
  @QueryParam endTime: String = Time.now.toString(),
  @QueryParam limitParam: Int = 50) {

  /**
   * Runs after binding: a limitParam of 0 or -5 fails with this message, while 1 passes.
   */
  @MethodValidation def validateAction = {
    ValidationResult.validate(
      limitParam > 0,
      s"query limit must be positive integer."
    )
  }
}
