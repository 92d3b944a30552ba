package com.obsalia.api.domains.book

import com.obsalia.api.http.biz.shelf.PostBookShelfRequest
import com.obsalia.api.persistence.elastic4s.BaseDoc
import com.obsalia.api.Time.now
import com.twitter.util.Future
import play.api.libs.json.{JsValue, Json, OFormat}

case class BookShelf(name: String,
                     number: String,
                     datetime: String = now.toString,
                     description: String,
                     stack: String,
                     start_call_number: String,
                     end_call_number: String,
                     width_millimeter: Long = 1000L,
                     east_west_number: Int,
                     north_south_number: Int,
                     is_active: Boolean) extends BaseDoc {

  /**
   * Computed once on first access and then cached. That is sound because the case class is
   * immutable, so the cached JSON cannot drift from the fields.
   */
  lazy val json: JsValue = Json.toJson(this)
  lazy val jsonStringify: String = Json.stringify(json)
}

object BookShelf {
  implicit val bookShelfFmt: OFormat[BookShelf] = Json.format[BookShelf]

  /**
   * `Future.value` runs the body right away and returns a future that is already complete. The
   * timestamp is therefore taken at call time, and nothing in the request supplies it.
   */
  def toDomain(request: PostBookShelfRequest): Future[BookShelf] = Future.value{
    BookShelf(
      name = request.name,
      number = request.number,
      datetime = now.toString,
      description = request.description,
      stack = request.stackId,
      start_call_number = request.startCallNumber,
      end_call_number = request.endCallNumber,
      width_millimeter = request.widthMillimeter,
      east_west_number = request.eastWestNumber,
      north_south_number = request.northSouthNumber,
      is_active = request.isActive
    )
  }
}
