/*
 * Carries a borrow-records query by barcode, by title, or by both, along with the Authorization
 * header.
 */
package com.obsalia.api.http.biz.book.item

import com.twitter.finatra.request.{Header, QueryParam}
import com.twitter.finatra.validation.{MethodValidation, ValidationResult}

case class GetBookItemBorrowRecordsRequest(
                                            @Header Authorization: String,
                                            @QueryParam barcode: Option[String],
                                            @QueryParam title: Option[String]) {

  /**
   * Finatra runs this during request binding. It fails with the given message only when barcode
   * and title are both None.
   */
  @MethodValidation
  def validateQueryParam: ValidationResult =
  ValidationResult.validate(barcode.isDefined || title.isDefined, "条码号和图书名称不能同时为空")

}
