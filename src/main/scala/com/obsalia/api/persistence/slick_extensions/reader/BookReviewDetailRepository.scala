/*
 * Maps rows of the Oracle table BOOK_REVIEW_DETAIL to a case class and exposes a singleton
 * repository whose generic data-access object wraps that table query and the injected database
 * source.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import javax.inject.{Inject, Singleton}

import com.obsalia.api.modules.SlickExtensionsDatabaseModule
import com.obsalia.api.persistence.slick_extensions.{BaseDalImpl, BaseEntity, BaseTable}

import slick.jdbc.OracleProfile.api._
import slick.lifted.ProvenShape

case class BookReviewDetailEntityOracle(
                                         id: String,
                                         reader: Option[String],
                                         content: Option[String],
                                         likes: Option[Int],
                                         date: java.sql.Date
                                       ) extends BaseEntity

class BookReviewDetailTableOracle(tag: Tag) extends BaseTable[BookReviewDetailEntityOracle](tag, "BOOK_REVIEW_DETAIL") {
  /**
   * Overrides the base table's key so it reads the REVIEW_ID column.
   */
  override def id = column[String]("REVIEW_ID")

  def reader = column[Option[String]]("ADDITIONAL_READER")

  def content = column[Option[String]]("ADDITIONAL_CONTENT")

  def likes = column[Option[Int]]("HIGH_PRAISE")

  def date = column[java.sql.Date]("ADDITIONAL_DATE")

  /**
   * Tuple order must match the case class fields: the tupled apply builds an entity from a row,
   * and unapply splits an entity back into column values for writes.
   */
  override def * : ProvenShape[BookReviewDetailEntityOracle] = (id, reader, content, likes, date) <> ((BookReviewDetailEntityOracle.apply _).tupled, BookReviewDetailEntityOracle.unapply)
}

@Singleton()
class BookReviewDetailRepository @Inject()(db: SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource) {
  lazy val bookReviewDetails = TableQuery[BookReviewDetailTableOracle]

  /**
   * The empty braces create an anonymous subclass of BaseDalImpl bound to this table query and
   * database.
   */
  val dal = new BaseDalImpl[BookReviewDetailTableOracle, BookReviewDetailEntityOracle](db)(bookReviewDetails) {}
}
