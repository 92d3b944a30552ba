/*
 * Request shapes for deleting reader levels, by one route id or by a list of ids.
 */
package com.obsalia.api.http.biz.reader.level

import com.obsalia.api.http.biz.{BaseDeleteBulk, BaseDeleteById}
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * Hands the header and route id on to the shared BaseDeleteById.
 */
case class DeleteReaderLevelByIdRequest(@Header Authorization: String,
                                   @RouteParam id: String) extends BaseDeleteById(Authorization, id)

/**
 * ids has no annotation, so it is read from the request body.
 */
case class DeleteReaderLevelBulkRequest(@Header Authorization: String,
                                    ids: Seq[String]) extends BaseDeleteBulk(Authorization, ids)
