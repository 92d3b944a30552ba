/*
 * Binds Finatra requests that delete reader check-ins, one at a time by route id or in bulk.
 */
package com.obsalia.api.http.biz.reader.check_in

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteReaderCheckInByIdRequest(
    @Header Authorization: String,
    @RouteParam id: String)
    extends BaseDeleteById(Authorization, id)

/**
 * The unannotated ids field is read from the JSON request body.
 */
case class DeleteReaderCheckInBulkRequest(
    @Header Authorization: String,
    ids: Seq[String])
    extends BaseDeleteBulk(Authorization, ids)
