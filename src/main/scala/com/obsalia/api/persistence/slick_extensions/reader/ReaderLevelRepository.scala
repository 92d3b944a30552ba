/*
 * Maps the READER_TYPE table to a case-class row with Slick's Oracle profile and exposes a query
 * plus a generic data-access object over it. Each row pairs an id with a book type.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import javax.inject.{Inject, Singleton}

import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.{BaseDalImpl, BaseEntity, BaseTable}
import slick.jdbc.OracleProfile.api._
import slick.lifted.Tag

case class ReaderLevelEntityOracle(id: String, bookType: String, name: String, years: Int, borrowLimit: Int) extends BaseEntity

class ReaderLevelTableOracle(tag: Tag) extends BaseTable[ReaderLevelEntityOracle](tag, "READER_TYPE") {
  override def id = column[String]("LXBH", O.PrimaryKey)

  def bookType = column[String]("FSJLX")

  def name = column[String]("LXMC")

  def years = column[Int]("SYLX")

  def borrowLimit = column[Int]("ZBS")

  /**
   * The projection converts each five-column tuple to the case class and back, so column order
   * must match its field order.
   */
  override def * = (id, bookType, name, years, borrowLimit) <>(ReaderLevelEntityOracle.tupled, ReaderLevelEntityOracle.unapply)

  def idx = index("READER_TYPE_LXBH_FSJLX_UINDEX", (id, bookType), unique = true)
}

@Singleton
class ReaderLevelRepository @Inject()(db: SlickExtensionsDatabaseSource) {

  lazy val readerLevels = TableQuery[ReaderLevelTableOracle]

  /**
   * Because dal is a strict val that takes readerLevels, building the repository also forces the
   * lazy query.
   */
  val dal = new BaseDalImpl[ReaderLevelTableOracle, ReaderLevelEntityOracle](db)(readerLevels) {}
}
