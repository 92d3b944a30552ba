/*
 * Holds a branch request that Finatra fills from the Authorization header and the JSON body, with
 * defaults for every field except Authorization and name.
 */
package com.obsalia.api.http.biz.branch

import com.twitter.finatra.json.internal.caseclass.validation.validators.NotEmptyInternal
import com.twitter.finatra.request.Header

import scala.annotation.meta.param

case class PostBookBranchRequest(@Header Authorization: String,
                                 @(NotEmptyInternal @param) name: String,
                                 is_active: Boolean = true,
                                 is_root: Boolean = false,
                                 address: String = "",
                                 book_barcode_length: Int = 10,
                                 description: String = "",
                                 telephone: String = "",
                                 code: String = "")
