/*
 * Models a Finatra request whose Authorization comes from a header, while the Int fields x and y
 * and the bookUid string come from the body.
 */
package com.obsalia.api.http.biz.book.qingdao

import com.twitter.finatra.request.Header

case class PostBookItemReturnQingDaoRequest(
                                             @Header
                                             Authorization: String,
                                             x: Int,
                                             y: Int,
                                             bookUid: String
                                           )
