/*
 * Carries least-borrowed book statistics parameters: a non-empty start time defaulting to one
 * month before construction, a milestone defaulting to the construction moment, and a limit of 50.
 */
package com.obsalia.api.http.biz.statistics

import com.obsalia.api.Time
import com.twitter.finatra.json.internal.caseclass.validation.validators.NotEmptyInternal
import com.twitter.finatra.request.{Header, QueryParam}
import com.twitter.finatra.validation.{MethodValidation, ValidationResult}

case class GetBookLeastBorrowStatsRequest(
 @Header Authorization: String,
 @NotEmptyInternal @QueryParam startTime: String = Time.now.minusMonths(1).toString(),
 @QueryParam milestone: String = Time.now.toString(),
 @QueryParam limitParam: Int = 50) {

  /**
   * Any limitParam of 0 or below fails validation with this message.
   */
  @MethodValidation def validateAction = {
    ValidationResult.validate(
      limitParam > 0,
      s"query limit must be positive integer."
    )
  }
}
