/*
 * Represents one reader check-in as a document that can render itself as Play JSON. It is built
 * from an HTTP check-in request together with reader and group names that the caller supplies.
 */
package com.obsalia.api.domain.reader

import com.obsalia.api.Time
import com.obsalia.api.http.biz.reader.check_in.PostReaderCheckInRequest
import com.obsalia.api.persistence.elastic4s.BaseDoc
import play.api.libs.json.{JsValue, Json, OFormat}

case class ReaderCheckIn(
  barcode: String,
  reader_name: String,
  group_name: String,
  override val datetime: String = Time.now().toString
) extends BaseDoc {
  /**
   * This uses the companion's readerCheckInFmt, and is computed once on first access.
   */
  lazy val json: JsValue = Json.toJson(this)
  lazy val jsonStringify: String = Json.stringify(json)
}

object ReaderCheckIn {
  implicit val readerCheckInFmt: OFormat[ReaderCheckIn] = Json.format[ReaderCheckIn]

  def toDomain(
    request: PostReaderCheckInRequest,
    readerName: String,
    groupName: String
  ): ReaderCheckIn = {
    // The datetime comes from the request, so the default current-time value never applies on this
    // path.
    ReaderCheckIn(
      barcode = request.barcode,
      reader_name = readerName,
      group_name = groupName,
      datetime = request.datetime
    )
  }
}
