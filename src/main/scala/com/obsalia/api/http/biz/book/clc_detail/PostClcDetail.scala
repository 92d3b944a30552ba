package com.obsalia.api.http.biz.book.clc_detail

import com.twitter.finatra.validation.NotEmpty
import com.twitter.finatra.request.Header

/**
  * 创建中图法明细
  */
case class PostClcDetailRequest(@Header Authorization: String,
                                @NotEmpty clc: String,
                                @NotEmpty serialNo: String,
                                detailedName: String,
                                categoryName: String,
                                categoryNo: String,
                                depthNo: Int,
                                appendix: String)
