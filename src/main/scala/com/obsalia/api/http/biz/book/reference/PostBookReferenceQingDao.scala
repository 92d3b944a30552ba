/*
 * Carries a book reference record sent by POST, binding the Authorization header and the remaining
 * fields from the request.
 */
package com.obsalia.api.http.biz.book.reference

import com.twitter.finatra.request.Header

/**
 * Only isbn13 and pub_date have defaults, so the request may leave them out, falling back to an
 * empty string and zero.
 */
case class PostBookReferenceQingDaoRequest (
  @Header Authorization:                   String,
  val id:       String,
  val isbn10:   String,
  val isbn13:   String = "",
  val title:    String,
  val author:   String,
  val binding:  String,
  val publisher:String,
  val pub_date: Int = 0,
  val pages:    Int,
  val price:    Double,
  val clc:      String
)
