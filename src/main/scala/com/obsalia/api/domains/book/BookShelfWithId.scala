package com.obsalia.api.domains.book

import com.obsalia.api.persistence.elastic4s.BaseDoc
import com.obsalia.api.Time.now
import play.api.libs.json.{JsValue, Json, OFormat}

case class BookShelfWithId(id: String,
                           name: String,
                           number: String,
                           datetime: String = now.toString,
                           description: String,
                           stack: String,
                           startCallNumber: String,
                           endCallNumber: String,
                           widthMillimeter: Long = 1000L,
                           eastWestNumber: Int,
                           northSouthNumber: Int,
                           is_active: Boolean) extends BaseDoc {

  lazy val json: JsValue = Json.toJson(this)
  lazy val jsonStringify: String = Json.stringify(json)
}

object BookShelfWithId {
  /**
   * The keys come straight from the constructor parameter names. Renaming a field changes the JSON
   * shape that is produced and accepted.
   */
  implicit val bookShelfFmt: OFormat[BookShelfWithId] = Json.format[BookShelfWithId]

  def toDomain(id: String,
               bookShelf: BookShelf): BookShelfWithId = {
    // `datetime` is copied rather than re-stamped, so the result keeps the time at which the
    // `BookShelf` was created.
    BookShelfWithId(
      id = id,
      name = bookShelf.name,
      number = bookShelf.number,
      datetime = bookShelf.datetime,
      description = bookShelf.description,
      stack = bookShelf.stack,
      startCallNumber = bookShelf.start_call_number,
      endCallNumber = bookShelf.end_call_number,
      widthMillimeter = bookShelf.width_millimeter,
      eastWestNumber = bookShelf.east_west_number,
      northSouthNumber = bookShelf.north_south_number,
      is_active = bookShelf.is_active
    )
  }
}
