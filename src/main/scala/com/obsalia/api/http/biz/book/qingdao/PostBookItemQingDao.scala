/*
 * Models a Finatra request that takes Authorization from an HTTP header and barcode, uid and
 * ref_id from the request body.
 */
package com.obsalia.api.http.biz.book.qingdao

import com.twitter.finatra.request.Header

case class PostBookItemQingDaoRequest(
                                       @Header
                                       Authorization: String,
                                       barcode: String,
                                       uid: String,
                                       ref_id: String
                                     ) {

}
