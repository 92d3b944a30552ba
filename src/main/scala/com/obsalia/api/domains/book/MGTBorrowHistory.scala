/*
 * Models one borrowing record with its nested book details as immutable case classes that read and
 * write JSON through Play macro formats, caching each instance's JSON and its compact string
 * lazily.
 */
package com.obsalia.api.domains.book

import play.api.libs.json.{JsValue, Json, OFormat}

object MGTBorrowHistory {
  /**
   * Keys are the field names unchanged; when reading, defaults are ignored, so every key must be
   * present.
   */
  implicit val mgtBorrowHistoryFmt = Json.format[MGTBorrowHistory]
}

case class MGTBorrowHistory(
  xjzh: String = "",
  xjh: String = "",
  xm: String = "",
  xxmc: String = "",
  xxdm: String = "",
  grade: String = "",
  year: Int = 0,
  borrow_time: String = "",
  expire_time: String = "",
  return_time: String = "",
  return_type: Int = 1,
  over_day_cnt: Int = 0,
  pay_amount: Double = 0.0,
  MGTReferenceNested: MGTReferenceNested
){
  lazy val json: JsValue = Json.toJson(this)

  /**
   * Computed once from json, forcing it first.
   */
  lazy val jsonStringify: String = Json.stringify(json)
}

object MGTReferenceNested {
  implicit val mgtReferenceNested: OFormat[MGTReferenceNested] = Json.format[MGTReferenceNested]
}

case class MGTReferenceNested(
  book_code: String = "",
  book_name: String = "",
  book_publisher: String = "",
  publish_date: Int  = 0,
  edition: String  = "",
  keyword: String  = "",
  _abstract: String  = "",
  book_cost: Double  = 0.0,
  book_type: String  = "",
  author: String  = ""
){
  lazy val json: JsValue = Json.toJson(this)

  lazy val jsonStringify: String = Json.stringify(json)
}
