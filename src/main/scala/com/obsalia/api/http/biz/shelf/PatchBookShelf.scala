/*
 * Describes a partial update of one book shelf: it binds the Authorization header and the route
 * id, takes optional shelf fields, and passes the shared values to BasePatchByIdRequest.
 */
package com.obsalia.api.http.biz.shelf

import com.obsalia.api.Time
import com.obsalia.api.http.biz.BasePatchByIdRequest
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * Finatra sets each Option field to None when the JSON body omits it; the datetime default is
 * evaluated on each construction that lacks a value.
 */
case class PatchBookShelfByIdRequest(@Header Authorization: String,
                                     @RouteParam id: String,
                                     name: Option[String],
                                     isActive: Option[Boolean],
                                     stackId: Option[String],
                                     northSouthNumber: Option[Int],
                                     eastWestNumber: Option[Int],
                                     widthMillimeter: Option[Long],
                                     startCallNumber: Option[String],
                                     endCallNumber: Option[String],
                                     datetime: String = Time.now.toString)
  extends BasePatchByIdRequest(Authorization, id, datetime)
