/*
 * Maps the READER_GROUP Oracle table, whose columns are CLASS_NUMBER and CLASS_NAME, to a
 * two-field entity, and gives a singleton repository a generic data access layer bound to that
 * table and the injected database source.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.{BaseDalImpl, BaseEntity, BaseTable}
import javax.inject.{Inject, Singleton}
import slick.jdbc.OracleProfile.api._
import slick.lifted.{Index, ProvenShape, Rep, TableQuery, Tag}

case class ReaderGroupEntityOracle(id: String, name: String) extends BaseEntity

class ReaderGroupTableOracle(tag: Tag) extends BaseTable[ReaderGroupEntityOracle](tag, "READER_GROUP") {
  override def id: Rep[String] = column[String]("CLASS_NUMBER", O.PrimaryKey)

  def name: Rep[String] = column[String]("CLASS_NAME")

  /**
   * The column tuple must keep the case class field order (id, name) for tupled and unapply to
   * line up.
   */
  override def * : ProvenShape[ReaderGroupEntityOracle] =
    (id, name) <> ((ReaderGroupEntityOracle.apply _).tupled, ReaderGroupEntityOracle.unapply)

  /**
   * Declares a unique index on the key column, which only matters when schema DDL is generated
   * from this table.
   */
  def idx: Index = index("READER_GROUP_CLASS_NUMBER_PK", id, unique = true)
}

@Singleton()
class ReaderGroupRepository @Inject()(db: SlickExtensionsDatabaseSource) {
  lazy val readerGroups = TableQuery[ReaderGroupTableOracle]

  /**
   * Built eagerly when the repository is constructed, so the lazy readerGroups is forced at that
   * moment.
   */
  val dal = new BaseDalImpl[ReaderGroupTableOracle, ReaderGroupEntityOracle](db)(readerGroups) {}
}
