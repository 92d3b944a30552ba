/*
 * Maps the Oracle table BOOK_REVIEW_MAIN to a case class holding one review per row, and exposes a
 * singleton repository that pairs the table's query with a generic data-access object over the
 * injected database source. Most columns are optional, while the review id and date are always
 * present. Callers reach the data through the repository's dal.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.{BaseDalImpl, BaseEntity, BaseTable}
import javax.inject.{Inject, Singleton}
import slick.jdbc.OracleProfile.api._
import slick.lifted.ProvenShape
import slick.sql.SqlProfile

import java.sql.Date

case class BookReviewEntityOracle(id: String,
                            title: Option[String],
                            bookTitle: Option[String],
                            date: Date,
                            readerName: Option[String],
                            bookId: Option[String],
                            content: Option[String],
                            image: Option[String],
                            thumbUp: Option[Int]
                           ) extends BaseEntity

class BookReviewTableOracle(tag: Tag)
  extends BaseTable[BookReviewEntityOracle](tag, "BOOK_REVIEW_MAIN") {

  override def id: Rep[String] = column[String]("REVIEW_ID", O.PrimaryKey)

  def title: Rep[Option[String]] = column[Option[String]]("REVIEW_NAME")

  def bookTitle: Rep[Option[String]] = column[Option[String]]("BOOK_NAME",SqlProfile.ColumnOption.Nullable)

  /**
   * O.SqlType only changes generated DDL; values are still read and written as java.sql.Date.
   */
  def date: Rep[Date] = column[Date]("REVIEW_DATE",O.SqlType("TIMESTAMP"))

  def readerName: Rep[Option[String]] = column[Option[String]]("REVIEW_READER")

  def bookId: Rep[Option[String]] = column[Option[String]]("BOOK_ID")

  def content: Rep[Option[String]] = column[Option[String]]("REVIEW_CONTENT_STR")

  def image: Rep[Option[String]] = column[Option[String]]("REVIEW_IMG_DIR",SqlProfile.ColumnOption.Nullable)

  def thumbUp: Rep[Option[Int]] = column[Option[Int]]("REVIEW_THUMPUP")

  /**
   * Column order here must match the case class parameter order, because apply and unapply convert
   * positionally.
   */
  override def * : ProvenShape[BookReviewEntityOracle] = (id, title, bookTitle, date, readerName, bookId, content, image, thumbUp) <> ((BookReviewEntityOracle.apply _).tupled, BookReviewEntityOracle.unapply)

  def idx = index("T_BOOK_REVIEW_MAIN_PK", id, unique = true)
}

@Singleton()
class BookReviewRepository @Inject()(db:SlickExtensionsDatabaseSource){
  lazy val bookReviews: TableQuery[BookReviewTableOracle]=TableQuery{tag=>new BookReviewTableOracle(tag)}
  /**
   * Initializing dal in the constructor forces the lazy bookReviews immediately; the trailing
   * braces create an anonymous subclass.
   */
  val dal = new BaseDalImpl[BookReviewTableOracle, BookReviewEntityOracle](db)(bookReviews) {}
}
