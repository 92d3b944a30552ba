/*
 * A library branch as sent in JSON, with a Play format and a mapping from the database entity. The
 * mapping renames branchName, phone and bookBarcodeLength to name, telephone and
 * book_barcode_length.
 */
package com.obsalia.api.domains.book

import com.obsalia.api.persistence.slick_extensions.book.BookBranchEntityOracle
import play.api.libs.json.{Json, OFormat}

case class BookBranchWithId(id: String,
                            name: Option[String],
                            address: Option[String],
                            telephone: Option[String],
                            book_barcode_length: Option[Int])

object BookBranchWithId {
  /**
   * Json.format derives its keys from the field names, so book_barcode_length appears in JSON
   * exactly as spelled.
   */
  implicit val bookBranchFmt: OFormat[BookBranchWithId] = Json.format[BookBranchWithId]

  def toDomain(branch: BookBranchEntityOracle): BookBranchWithId = BookBranchWithId(
    id = branch.id,
    name = branch.branchName,
    address = branch.address,
    telephone = branch.phone,
    book_barcode_length = branch.bookBarcodeLength
  )
}
