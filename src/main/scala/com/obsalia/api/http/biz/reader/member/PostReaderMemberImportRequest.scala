/*
 * Holds a member import request: Finatra fills Authorization from the HTTP header and the other
 * fields from the request, with every CSV flag defaulting to false.
 */
package com.obsalia.api.http.biz.reader.member

import com.twitter.finatra.request.Header

case class PostReaderMemberImportRequest(
  @Header Authorization: String,
  filePath: String,
  interval: Int,
  defaultReaderGroup: String,   //默认读者组
  defaultReaderLevel: String,   //默认读者级别
  pyCsv: Boolean = false,
  hlCsv: Boolean = false,
  syCsv: Boolean = false,
  rxCsv: Boolean = false,
  xsCsv: Boolean = false,
  hksyCsv: Boolean = false,
  wlCsv: Boolean = false
)
