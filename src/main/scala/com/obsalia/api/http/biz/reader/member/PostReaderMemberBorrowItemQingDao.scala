/*
 * Binds a borrow request: member as a field-value pair, book by uid.
 */
package com.obsalia.api.http.biz.reader.member

import com.twitter.finatra.request.Header

case class KeyValue(field: String, value: String)

case class PostReaderMemberBorrowItemQingDaoRequest(@Header Authorization: String, member: KeyValue, bookUid: String)
