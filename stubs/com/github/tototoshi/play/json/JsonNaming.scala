/*
 * Stand-in for JsonNaming of com.github.tototoshi:play-json-naming, which is not served for
 * Scala 2.12: only snakecase, the member this project calls.
 */
package com.github.tototoshi.play.json

import play.api.libs.json._

object JsonNaming {

  /** The format with its top-level keys written in snake_case and read back from it. */
  def snakecase[T](format: OFormat[T]): OFormat[T] = OFormat[T](
    (json: JsValue) => format.reads(renameKeys(json, camelCase)),
    (value: T) => renameKeys(format.writes(value), snakeCase).as[JsObject])

  private def renameKeys(json: JsValue, rename: String => String): JsValue = json match {
    case JsObject(fields) => JsObject(fields.map { case (key, value) => rename(key) -> value })
    case other => other
  }

  private def snakeCase(name: String): String = name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase

  private def camelCase(name: String): String = "_([a-z0-9])".r.replaceAllIn(name, _.group(1).toUpperCase)
}
