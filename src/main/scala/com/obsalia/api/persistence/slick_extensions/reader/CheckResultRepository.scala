/*
 * Maps rows of the Oracle CHECK_RESULT table to an immutable case class with Slick and exposes
 * them through a singleton repository. The table class binds each column to an entity field, and
 * the repository passes its TableQuery and the injected database source to a BaseDalImpl that
 * carries the data-access operations.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import javax.inject.Inject
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import com.obsalia.api.persistence.slick_extensions.{ BaseDalImpl, BaseEntity, BaseTable }
import org.joda.time.DateTime
import slick.jdbc.OracleProfile.api._
import slick.lifted.ProvenShape

case class CheckResultEntityOracle(
    id: String,
    bookBarcode: Option[String],
    shelfId: Option[String],
    actualShelfId: Option[String],
    checkId: Option[String],
    datetime: Option[DateTime]
) extends BaseEntity

class CheckResultTableOracle(tag: Tag) extends BaseTable[CheckResultEntityOracle](tag, "CHECK_RESULT") {

  override def id = column[String]("ID")

  /**
   * The entity's bookBarcode is read from and written to the BOOK_ID column.
   */
  def bookBarcode = column[Option[String]]("BOOK_ID")

  def shelfId = column[Option[String]]("SHELF_ID", O.Nullable)

  def actualShelfId = column[Option[String]]("ACTUAL_SHELF_ID")

  def checkId = column[Option[String]]("CHECK_ID")

  /**
   * The Joda DateTime column mapping comes from the OracleJodaSupport import.
   */
  def datetime = column[Option[DateTime]]("DATETIME", O.SqlType("TIMESTAMP"))

  /**
   * Tuple order must match the case class parameters, since tupled and unapply convert by
   * position.
   */
  override def * : ProvenShape[CheckResultEntityOracle] =
    (id, bookBarcode, shelfId, actualShelfId, checkId, datetime) <> (CheckResultEntityOracle.tupled, CheckResultEntityOracle.unapply) //scalastyle:ignore

  def idx = index("CHECK_RESULT_ID_PK", (id), unique = true)

  def idxDateTime = index("CHECK_RESULT_DATETIME_INDEX", datetime, unique = true)
}

@javax.inject.Singleton
class CheckResultRepository @Inject() (db: SlickExtensionsDatabaseSource) {

  lazy val checkResults = TableQuery[CheckResultTableOracle]
  /**
   * Being a strict val, dal forces the lazy checkResults when the repository is constructed.
   */
  val dal               = new BaseDalImpl[CheckResultTableOracle, CheckResultEntityOracle](db)(checkResults) {}
}
