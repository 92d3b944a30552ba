/*
 * Models a patch request for a single BookReference: the id comes from the route path, the
 * replacement info from the body, and Authorization from a header.
 */
package com.obsalia.api.http.biz.book.reference

import com.obsalia.api.domains.book.BookReference
import com.obsalia.api.http.biz.BasePatchByIdRequest
import com.obsalia.api.Time
import com.twitter.finatra.request.{Header, RouteParam}

/**
 * If datetime is absent it defaults to Time.now as a string, evaluated anew for each instance, and
 * the superclass receives Authorization, id and datetime.
 */
case class PatchBookReferenceByIdRequest(

                                          @Header
                                          Authorization: String,

                                          @RouteParam id: String,
                                          info: BookReference,

                                          datetime: String = Time.now.toString)
  extends BasePatchByIdRequest(Authorization,
    id,
    datetime)
