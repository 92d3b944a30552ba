/*
 * Maps the Oracle table BOOK_BARCODE to BookItemEntityOracle rows for Slick queries. Each column
 * keeps its Oracle name, and every column except the key is nullable and read as an Option. The *
 * projection converts row tuples to and from the case class.
 */
package com.obsalia.api.persistence.slick_extensions.book

import com.obsalia.api.persistence.slick_extensions.BaseTable
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import org.joda.time.DateTime
import slick.jdbc.OracleProfile.api._
import slick.sql.SqlProfile.ColumnOption.Nullable

class BookItemTableOracle(tag: Tag)
    extends BaseTable[BookItemEntityOracle](tag, "BOOK_BARCODE") {
  override def id = column[String]("TXMBH", O.PrimaryKey)

  def stackSerial = column[Option[String]]("SJHRK", Nullable)

  def catalogueUser = column[Option[String]]("BMR", Nullable)

  /**
   * DateTime columns depend on the imported OracleJodaSupport mapping and are declared as
   * TIMESTAMP.
   */
  def catalogueDate = column[Option[DateTime]]("BMRQ", Nullable, O.SqlType("TIMESTAMP"))

  def stack = column[Option[String]]("CFD", Nullable)

  def registerSerial = column[Option[String]]("DLH", Nullable)

  def borrowedFlag = column[Option[Int]]("JCYES", Nullable)

  def serialNumber = column[Option[Int]]("XH", Nullable)

  def nullifiedDate = column[Option[DateTime]]("ZHDATE", Nullable, O.SqlType("TIMESTAMP"))

  def nullifiedType = column[Option[String]]("ZXLX", Nullable)

  def nullifiedNumber = column[Option[String]]("ZXNO", Nullable)

  def nullifiedReason = column[Option[String]]("ZXREASON", Nullable)

  /**
   * The tuple must follow the case class parameter order exactly, since apply and unapply are
   * positional; swapping same-typed columns still compiles but mismatches data.
   */
  def * =
    (id,
     stackSerial,
     catalogueUser,
     catalogueDate,
     stack,
     registerSerial,
     borrowedFlag,
     serialNumber,
     nullifiedDate,
     nullifiedType,
     nullifiedNumber,
     nullifiedReason) <>
      ((BookItemEntityOracle.apply _).tupled, BookItemEntityOracle.unapply)

  /**
   * The unique index is on TXMBH, the primary-key column.
   */
  def idx = index("BOOK_BARCODE_TXMBH_PK", id, unique = true)
}
