/*
 * Maps the CIRCULATION_INFO table to the borrow-history entity under Slick's Oracle profile and
 * gives each field its Oracle column name. Queries read and write whole rows through the star
 * projection.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import java.sql.Date

import com.obsalia.api.persistence.slick_extensions.BaseTable
import slick.jdbc.OracleProfile.api._
import slick.lifted.Tag
import slick.sql.SqlProfile.ColumnOption.Nullable

class ReaderBorrowHistoryTableOracle(tag: Tag) extends BaseTable[ReaderBorrowHistoryEntityOracle](tag, "CIRCULATION_INFO") {

  override def id = column[String]("LTSJH", O.PrimaryKey)

  def returnFlag = column[Int]("HSBJ")

  def returnDate = column[Option[Date]]("HSDATE", Nullable)

  def borrowDate = column[Date]("JSDATE")

  def notifyFlagStr = column[Option[String]]("SFCS", Nullable)

  def bookBarcode = column[String]("TXMBH")

  def renewTimes = column[Int]("XJCS")

  def dueDate = column[Date]("YHDATE")

  def readerBarcode = column[String]("ZJNO")

  def operator = column[Option[String]]("CZY", Nullable)

  def returnOperator = column[Option[String]]("HSCZY", Nullable)

  def renewOperator = column[Option[String]]("XJCZY", Nullable)

  /**
   * The columns are listed in the entity's constructor order, so each tuple slot lands in the
   * matching field.
   */
  def * = (
    id, returnFlag, returnDate, borrowDate
    , notifyFlagStr, bookBarcode, renewTimes
    , dueDate, readerBarcode, operator
    , returnOperator, renewOperator
  ) <> (ReaderBorrowHistoryEntityOracle.tupled, ReaderBorrowHistoryEntityOracle.unapply)

  /**
   * A non-unique index on id, named after the table, which Slick uses only when it generates
   * schema DDL.
   */
  def idx = index("CIRCULATION_INFO", id, unique = false)
}
