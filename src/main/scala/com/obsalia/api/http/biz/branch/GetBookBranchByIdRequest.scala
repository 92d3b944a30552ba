/*
 * Finatra request that reads the Authorization header and the route id for one book branch and
 * hands both to the shared get-by-id base class. It turns the optional Oracle entity that the base
 * class looks up into an HTTP status and a JSON body.
 */
package com.obsalia.api.http.biz.branch

import com.obsalia.api._
import com.obsalia.api.domains.book.BookBranchWithId
import com.obsalia.api.http.biz.BaseGetByIdRequest
import com.obsalia.api.persistence.slick_extensions.book.BookBranchEntityOracle
import com.twitter.finatra.request._
import com.twitter.util.Future
import play.api.libs.json.Json

case class GetBookBranchByIdRequest(
  @Header Authorization: String,
  @RouteParam id: String
) extends BaseGetByIdRequest[BookBranchEntityOracle](Authorization, id) {
  override def slickToHttpResponse(sResp: Future[Option[BookBranchEntityOracle]]): Future[(Int, String)] = {
    sResp flatMap {
      // A missing branch becomes status 404 with "not found" under "result". A found one is mapped
      // to BookBranchWithId, serialized, and wrapped under "result" with status 200.
      case None => Future.value(404, valueJson("result", "not found"))
      case Some(s) => Future.value(200, valueJsonArrayObject("result", Json.stringify(Json.toJson(BookBranchWithId.toDomain(s)))))
    }
  }
}
