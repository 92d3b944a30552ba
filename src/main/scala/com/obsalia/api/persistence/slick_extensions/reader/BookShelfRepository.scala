/*
 * Maps the Oracle BOOK_SHELF table to a row case class and exposes a singleton repository whose
 * data-access object is built from the injected database source and this table's query. Rows are
 * read and written through the table's default projection.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import javax.inject.{ Inject, Singleton }

import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import com.obsalia.api.persistence.slick_extensions.{ BaseDalImpl, BaseEntity, BaseTable }
import org.joda.time.DateTime
import slick.jdbc.OracleProfile.api._
import slick.lifted.{ ProvenShape, Tag }
import slick.sql.SqlProfile.ColumnOption.Nullable

/**
 * Field order must match the tuple in the projection; Option fields carry SQL NULL as None.
 */
case class BookShelfEntityOracle(id: String, name: Option[String], layerNo: Option[String], datetime: DateTime, description: Option[String], stackId: Option[String], startCallNumber: Option[String], endCallNumber: Option[String],
  widthMillimeter: Long, eastIndex: Option[Int], westIndex: Option[Int], isActive: Option[Int]) extends BaseEntity

class BookShelfTableOracle(tag: Tag) extends BaseTable[BookShelfEntityOracle](tag, "BOOK_SHELF") {
  /**
   * Overrides the base table's id so the key column is SHELF_NUMBER.
   */
  override def id = column[String]("SHELF_NUMBER")
  def name = column[Option[String]]("NAME")
  def layerNo = column[Option[String]]("LAYERNO")
  /**
   * The Joda DateTime mapping comes from the OracleJodaSupport import.
   */
  def datetime = column[DateTime]("DATETIME", O.SqlType("TIMESTAMP"))
  def description = column[Option[String]]("DESCRIPTION", Nullable)
  def stackId = column[Option[String]]("STACK_ID")
  def startCallNumber = column[Option[String]]("START_CALL_NUMBER", Nullable)
  def endCallNumber = column[Option[String]]("END_CALL_NUMBER", Nullable)
  def widthMillimeter = column[Long]("WIDTH_MILLIMETER")
  def eastIndex = column[Option[Int]]("EAST_INDEX", Nullable)
  def westIndex = column[Option[Int]]("WEST_INDEX", Nullable)
  def isActive = column[Option[Int]]("IS_ACTIVE", Nullable)

  /**
   * Maps the twelve-column tuple to and from the case class positionally, so reordering either
   * side breaks the mapping.
   */
  override def * : ProvenShape[BookShelfEntityOracle] = (id, name, layerNo, datetime, description, stackId, startCallNumber, endCallNumber, widthMillimeter, eastIndex, westIndex, isActive) <> ((BookShelfEntityOracle.apply _).tupled, BookShelfEntityOracle.unapply)

  def idx = index("BOOK_SHELF_ID_PK", id, unique = true)
}

@Singleton
class BookShelfRepository @Inject() (db: SlickExtensionsDatabaseSource) {

  /**
   * Although lazy, it is forced during construction because dal is a strict val that reads it.
   */
  lazy val bookShelves = TableQuery(new BookShelfTableOracle(_))

  val dal = new BaseDalImpl[BookShelfTableOracle, BookShelfEntityOracle](db)(bookShelves) {
  }

}
