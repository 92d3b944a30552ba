package com.obsalia.api.persistence.slick_extensions.book

import com.obsalia.api.persistence.slick_extensions.BaseEntity
import org.joda.time.DateTime

/**
 * Field order must match BookItemTableOracle's * projection, which maps rows by position; trailing
 * comments name each Oracle column.
 */
case class BookItemEntityOracle(id: String, // TXMBH
  stackSerial: Option[String], // SJHRK
  catalogueUser: Option[String], // BMR
  catalogueDate: Option[DateTime], // BMRQ timestamp
  stack: Option[String], // CFD
  registerSerial: Option[String], // DLH
  borrowedFlag: Option[Int], // JCYES number
  serialNumber: Option[Int], // XH number
  nullifiedDate: Option[DateTime], // ZHDATE timestamp
  nullifiedType: Option[String], // ZXLX
  nullifiedNumber: Option[String], // ZXNO
  nullifiedReason: Option[String] // ZXREASON
  ) extends BaseEntity
