/*
 * Describes a document record stored through BaseDoc, with a macro-derived Play JSON format and
 * cached JSON forms.
 */
package com.obsalia.api.domains.book

import com.obsalia.api.persistence.elastic4s.BaseDoc
import com.obsalia.api.Time
import play.api.libs.json.{JsValue, Json, OFormat}

object ClcDetail {
  /**
   * Lives in the companion so Json.toJson below finds it implicitly.
   */
  implicit val clcDetailFmt: OFormat[ClcDetail] = Json.format[ClcDetail]
}

/**
 * datetime defaults to the time when the instance is created.
 */
case class ClcDetail(
                      serialNo: String,
                      clc: String,
                      detailedName: String,
                      categoryName: String,
                      depthNo: Int,
                      categoryNo: String,
                      appendix: String,
                      override val datetime: String = Time.now.toString
                    ) extends BaseDoc{
  /**
   * Lazy, so each instance is serialized at most once, and later reads reuse that result.
   */
  lazy val json: JsValue = Json.toJson(this)
  lazy val jsonStringify: String = Json.stringify(json)
}
