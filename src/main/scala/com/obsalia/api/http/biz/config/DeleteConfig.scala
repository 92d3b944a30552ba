/*
 * Request shapes for deleting configs by one route id or by a list of ids, each passing the
 * Authorization header to its base.
 */
package com.obsalia.api.http.biz.config

import com.obsalia.api.http.biz.{BaseDeleteBulk, BaseDeleteById}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteConfigByIdRequest(@Header Authorization: String, @RouteParam id: String) extends BaseDeleteById(Authorization, id)

case class DeleteConfigBulkRequest(@Header Authorization: String, ids: Seq[String]) extends BaseDeleteBulk(Authorization, ids)
