/*
 * Describes the fields of an HTTP request for Finatra to bind. The Authorization value comes from
 * a request header. Five string fields must be non-empty.
 */
package com.obsalia.api.http.biz.shelf

import com.twitter.finatra.request.Header
import javax.inject.Inject
import com.twitter.finatra.json.internal.caseclass.validation.validators.NotEmptyInternal

import scala.annotation.meta.param

case class PostBookShelfRequest @Inject()(
                                  @Header Authorization: String,
                                  @(NotEmptyInternal @param) name: String,
                                  @(NotEmptyInternal @param) number: String,
                                  isActive: Boolean = true,
                                  @(NotEmptyInternal @param) startCallNumber: String,
                                  @(NotEmptyInternal @param) endCallNumber: String,
                                  @(NotEmptyInternal @param) stackId: String,
                                  widthMillimeter: Long,
                                  northSouthNumber: Int,
                                  eastWestNumber: Int,
                                  description: String = "")
