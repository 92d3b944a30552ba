/*
 * Request body for a patch by id: the header and route id identify the caller and target, while
 * each optional field, when present, becomes part of the change map handed to the base request.
 */
package com.obsalia.api.http.biz.book.clc_detail

import com.obsalia.api.getCCParams
import com.obsalia.api.http.biz.BasePatchByIdRequest
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * The datetime default is evaluated per construction, so an omitted timestamp becomes the build
 * time.
 */
case class PatchClcDetailByIdRequest(@Header Authorization: String,
                                     @RouteParam id: String,
                                     serialNo: Option[String],
                                     appendix: Option[String],
                                     clc: Option[String],
                                     detailedName: Option[String],
                                     categoryName: Option[String],
                                     depthNo: Option[Int],
                                     categoryNo: Option[String],
                                     datetime: String = com.obsalia.api.Time.now.toString) extends BasePatchByIdRequest(Authorization, id, datetime) {
  /**
   * Builds the change map from this instance via getCCParams, naming id and Authorization, which
   * reach the base class separately.
   */
  override def patchRequest: Map[String, Any] = getCCParams(this, Seq("id", "Authorization"))
}
