/*
 * Delete requests for clc detail records: one takes a single route id, the other a list of ids in
 * the body, and both hand Authorization to a shared delete base.
 */
package com.obsalia.api.http.biz.book.clc_detail

import com.obsalia.api.http.biz.{BaseDeleteById, BaseDeleteBulk}
import com.twitter.finatra.request.{Header, RouteParam}

case class DeleteClcDetailByIdRequest(@Header Authorization: String,
                                      @RouteParam id: String)
  extends BaseDeleteById(Authorization, id)

case class DeleteClcDetailBulkRequest(@Header Authorization: String,
                                      ids: Seq[String])
  extends BaseDeleteBulk(Authorization, ids)
