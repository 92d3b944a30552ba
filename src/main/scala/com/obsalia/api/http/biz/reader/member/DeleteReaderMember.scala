/*
 * Binds reader-member delete requests, by one route id or a list of ids, onto shared delete bases.
 */
package com.obsalia.api.http.biz.reader.member

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteReaderMemberByIdRequest(
  @Header Authorization: String,
  @RouteParam id: String
  ) extends BaseDeleteById(Authorization, id) {
}

/**
 * Unannotated ids binds from the JSON request body.
 */
case class DeleteReaderMemberBulkRequest(
  @Header Authorization: String,
  ids: Seq[String]
  ) extends BaseDeleteBulk(Authorization, ids)
