/*
 * Carries the Authorization header and body fields for a book-item import, and rejects the request
 * through Finatra method validation unless dataSource is 1 or 2.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request.Header
import com.twitter.finatra.validation.{MethodValidation, ValidationResult}

case class PostBookItemImportRequest(@Header Authorization: String,
                                     filePath: String,
                                     stack: String,
                                     interval: Int,
                                     dataSource: Int,
                                     schoolName: String
                                    ) {
  @MethodValidation
  def validateDataSource: ValidationResult = {
    // Any other dataSource value, including zero or a negative number, fails validation with this
    // message.
    ValidationResult.validate(dataSource == 1 || dataSource == 2, "dataSource should be int value 1 or 2")
  }
}
