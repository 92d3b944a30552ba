/*
 * JSON body for a paged list of book branches, with field names written in snake case through
 * JsonNaming.
 */
package com.obsalia.api.http.biz.branch

import com.github.tototoshi.play.json.JsonNaming
import com.obsalia.api.http._
import com.obsalia.api.persistence.slick_extensions.book.BookBranchEntityOracle
import play.api.libs.json.{Format, Json}

case class GetBookBranchListResponse(count: Int, prev: String, next: String, content: Seq[BookBranchEntityOracle])

object GetBookBranchListResponse {
  implicit val bookBranchListFmt: Format[GetBookBranchListResponse] =
    JsonNaming.snakecase(Json.format[GetBookBranchListResponse])

  /**
   * The same path, limit, offset and count go to the prev and next helpers to build the paging
   * links. The count is stored as given, and the content is serialized unchanged.
   */
  def toHttpResponse(content: Seq[BookBranchEntityOracle], path: String, limit: Int, offset: Int, count: Int): String = {
    val obj = GetBookBranchListResponse(count, prev(path, limit, offset, count), next(path, limit, offset, count), content)

    Json.stringify(Json.toJson(obj))
  }
}
