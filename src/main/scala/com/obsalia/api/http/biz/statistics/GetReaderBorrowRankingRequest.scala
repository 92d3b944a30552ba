/**
  * 读者借书量排行请求对象
  */
package com.obsalia.api.http.biz.statistics

import javax.inject.Inject

import com.obsalia.api.Time
import com.twitter.finatra.json.internal.caseclass.validation.validators.NotEmptyInternal
import com.twitter.finatra.request.{Header, QueryParam}
import com.twitter.finatra.validation.{MethodValidation, ValidationResult}

/**
 * Binds a reader borrow-volume ranking query; default times are evaluated at each construction,
 * giving the month up to that moment, and startTime must not be empty.
 */
case class GetReaderBorrowRankingRequest @Inject()(
  @Header Authorization: String,
  @NotEmptyInternal @QueryParam startTime: String = Time.now.minusMonths(1).toString(),
  @QueryParam endTime: String = Time.now.toString(),
  @QueryParam limitParam: Int = 50) {

  /**
   * Any non-positive limitParam fails with the message below.
   */
  @MethodValidation def validateAction = {
    ValidationResult.validate(
      limitParam > 0,
      s"query limit must be positive integer."
    )
  }
}
