/*
 * Carries a patch for one book item, built from the Authorization header, the route id and
 * optional body fields, and turns it into the map of fields to change.
 */
package com.obsalia.api.http.biz.book.item

import com.obsalia.api.domains.book.BookReferenceNested
import com.obsalia.api.http.biz.BasePatchByIdRequest
import com.obsalia.api.{Time, _}
import com.twitter.finatra.request.{Header, RouteParam}

case class PatchBookItemByIdRequest(
  @Header Authorization: String,
  @RouteParam id: String,
  rfid: Option[String],
  stackId: Option[String],
  referenceNested: Option[BookReferenceNested],
  datetime: String = Time.now().toString
) extends BasePatchByIdRequest(Authorization = Authorization, id = id, datetime = datetime) {

  /**
    * Fields to patch; a given nested reference adds its own patch fields under "reference_nested".
    */
  override def patchRequest: Map[String, Any] = {
    // Leaves the two identifiers and the nested reference out of the flat field map; the reference
    // is added below.
    val fields = getCCParams(this, Seq("id", "Authorization", "referenceNested"))
    referenceNested match {
      case Some(rn) =>
        // The nested reference goes in under its own key as its own patch map.
        fields + ("reference_nested" -> rn.patchRequest)
      case None => fields
    }
  }

}
