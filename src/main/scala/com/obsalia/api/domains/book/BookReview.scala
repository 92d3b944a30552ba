/*
 * Turns a posted review request into a review record stamped with the current time, and serializes
 * records to JSON through a Play format derived from the case class fields.
 */
package com.obsalia.api.domains.book

import com.obsalia.api.http.biz.book.review.PostBookReviewRequest
import com.obsalia.api.Time
import com.obsalia.api.persistence.elastic4s.BaseDoc
import play.api.libs.json.{JsValue, Json, OFormat}

object BookReview {
  implicit val bookReviewFmt: OFormat[BookReview] = Json.format[BookReview]
  def toDomain(request: PostBookReviewRequest): BookReview = {
    BookReview(reference = request.reference, content = request.content, reader = request.reader, datetime = Time.now.toString)
  }
}
case class BookReview(reference: String, content: String, reader: String, datetime: String = Time.now.toString) extends BaseDoc {
  /**
   * Lazy, so JSON conversion runs once per instance, on first access.
   */
  lazy val json: JsValue = Json.toJson(this)
  lazy val jsonStringify: String = Json.stringify(json)
}
