/*
 * Models a book order record with a Play JSON format, lazily caching both its JSON tree and string
 * rendering.
 */
package com.obsalia.api.domains.book

import com.obsalia.api.persistence.elastic4s.BaseDoc
import play.api.libs.json.{JsValue, Json}

object BookOrderRelation {
  implicit val bookOrderRelationFmt = Json.format[BookOrderRelation]
}

case class BookOrderRelation(orderNo: String, barcode: String, actualPrice: Double, datetime: String)
  extends BaseDoc {

  lazy val json: JsValue = Json.toJson(this)

  /**
   * Builds on the cached json value, so the record is converted only once.
   */
  lazy val jsonStringify: String = Json.stringify(json)
}
