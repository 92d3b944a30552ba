/*
 * Maps the BOOK_INFO table in an Oracle database to a Slick table class and a flat row case class.
 * The row has 47 fields, which is more than a Scala tuple can hold, so the projection is built as
 * a shapeless HList. That HList is converted to and from the case class through `Generic` with the
 * slickless `mappedWith` helper. Only `id` is required and every other column is optional. The
 * repository class is an injected singleton that receives the database source the queries run
 * against.
 */
package com.obsalia.api.persistence.slick_extensions.book

import javax.inject._

import com.obsalia.api.persistence.slick_extensions.{BaseEntity, BaseTable}
// Do NOT remove the following Import, though idea may say it's unused.
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.slickless.slickless._
import org.joda.time._
import shapeless.{Generic, HNil}
import slick.jdbc.OracleProfile.api._
import slick.lifted.ProvenShape
import slick.sql.SqlProfile

/**
  * The classes below for Oracle Database
  */
case class BookInfoEntityOracle(id:String
                                        , editionNo : Option[String]
                                        , tiedCollectionName : Option[String]
                                        , tiedTitle : Option[String]
                                        , catalogueUser : Option[String]
                                        , catalogueDate : Option[DateTime]
                                        , collectionAuthor : Option[String]
                                        , collectedPlace : Option[String]
                                        , collectionName : Option[String]
                                        , publishYear : Option[String]
                                        , publisher : Option[String]
                                        , priceRmb : Option[Double]
                                        , arriveDate : Option[DateTime]
                                        , priRespFlagStr : Option[String]
                                        , priRespMeans : Option[String]
                                        , priRespIndiv : Option[String]
                                        , eBookUrl : Option[String]
                                        , copiesNum : Option[Int]
                                        , subCollectionName : Option[String]
                                        , attachment : Option[String]
                                        , clc : Option[String]
                                        , standardClc : Option[String]
                                        , appendix : Option[String]
                                        , subTitle : Option[String]
                                        , translator : Option[String]
                                        , currency : Option[String]
                                        , price : Option[Double]
                                        , isbn : Option[String]
                                        , volumeNumber : Option[String]
                                        , size : Option[String]
                                        , marc : Option[String]
                                        , batchNumber : Option[String]
                                        , bookIndex : Option[String]
                                        , shelfStrategyType : Option[String]
                                        , otherRespFlag : Option[String]
                                        , otherRespMeans : Option[String]
                                        , otherRespIndiv : Option[String]
                                        , callNo : Option[String]
                                        , graphTable : Option[String]
                                        , title : Option[String]
                                        , docType : Option[String]
                                        , newBookFlag : Option[Int]
                                        , pages : Option[String]
                                        , cover : Option[String]
                                        , language : Option[String]
                                        , keywords : Option[String]
                                        , isbn13 : Option[String]) extends BaseEntity

/**
 * Binds the case class to the BOOK_INFO table. Each `def` pairs a readable member name with the
 * database's own column identifier, and the readable names are what queries use. `id` is marked
 * `override`, so BaseTable declares it, and its type has to stay `Rep[String]` to match that
 * declaration.
 */
class BookInfoTableOracle(tag : Tag) extends BaseTable[BookInfoEntityOracle](tag, "BOOK_INFO") {

  /**
   * SJHRK is the primary key and the only non-optional column, so every inserted row must carry an
   * id, and a duplicate id is rejected by the database.
   */
  override def id : Rep[String] = column[String]("SJHRK", O.PrimaryKey)
  /**
   * Every column from here on is `Option`. `None` is written as SQL NULL, and a NULL read back
   * becomes `None`. The `Nullable` option only affects DDL that Slick generates from this table.
   */
  def editionNo : Rep[Option[String]] =  column[Option[String]]("BBBC", SqlProfile.ColumnOption.Nullable)
  def tiedCollectionName : Rep[Option[String]] = column[Option[String]]("BLCBM", SqlProfile.ColumnOption.Nullable)
  def tiedTitle : Rep[Option[String]]= column[Option[String]]("BLTITLE", SqlProfile.ColumnOption.Nullable)
  def catalogueUser : Rep[Option[String]]= column[Option[String]]("BMR", SqlProfile.ColumnOption.Nullable)
  /**
   * The `TIMESTAMP` SQL type only matters for generated DDL. Reading and writing a Joda `DateTime`
   * needs an implicit column mapping, which the marked `OracleJodaSupport` import brings into
   * scope.
   */
  def catalogueDate : Rep[Option[DateTime]]= column[Option[DateTime]]("BMRQ", SqlProfile.ColumnOption.Nullable, O.SqlType("TIMESTAMP"))
  def collectionAuthor : Rep[Option[String]]= column[Option[String]]("CBBZ", SqlProfile.ColumnOption.Nullable)
  def collectedPlace : Rep[Option[String]]= column[Option[String]]("CBD", SqlProfile.ColumnOption.Nullable)
  def collectionName : Rep[Option[String]]= column[Option[String]]("CBM", SqlProfile.ColumnOption.Nullable)
  /**
   * The publishing year is kept as text, so ordering by it is lexicographic. For example, "999"
   * sorts after "2001", and nothing checks that the value is a number.
   */
  def publishYear : Rep[Option[String]]= column[Option[String]]("CBRQ", SqlProfile.ColumnOption.Nullable)
  def publisher : Rep[Option[String]] = column[Option[String]]("CBZ", SqlProfile.ColumnOption.Nullable)
  /**
   * `priceRmb` and `price` are separate `Double` columns. Storing one does not update the other.
   */
  def priceRmb : Rep[Option[Double]] = column[Option[Double]]("CNY", SqlProfile.ColumnOption.Nullable)
  def arriveDate : Rep[Option[DateTime]] = column[Option[DateTime]]("DGRQ", SqlProfile.ColumnOption.Nullable, O.SqlType("TIMESTAMP"))
  def priRespFlagStr : Rep[Option[String]] = column[Option[String]]("DYZRBZ", SqlProfile.ColumnOption.Nullable)
  def priRespMeans : Rep[Option[String]] = column[Option[String]]("DYZRFS", SqlProfile.ColumnOption.Nullable)
  def priRespIndiv : Rep[Option[String]] = column[Option[String]]("DYZRZ", SqlProfile.ColumnOption.Nullable)
  def eBookUrl : Rep[Option[String]] = column[Option[String]]("DZLJ", SqlProfile.ColumnOption.Nullable)
  /**
   * Read as an `Int`, so a stored value outside the `Int` range cannot map onto this field.
   */
  def copiesNum : Rep[Option[Int]] = column[Option[Int]]("FBS", SqlProfile.ColumnOption.Nullable)
  def subCollectionName : Rep[Option[String]] = column[Option[String]]("FCBM", SqlProfile.ColumnOption.Nullable)
  def attachment : Rep[Option[String]] = column[Option[String]]("FJ", SqlProfile.ColumnOption.Nullable)
  def clc : Rep[Option[String]] = column[Option[String]]("FLH", SqlProfile.ColumnOption.Nullable)
  def standardClc : Rep[Option[String]] = column[Option[String]]("FLH1", SqlProfile.ColumnOption.Nullable)
  def appendix : Rep[Option[String]] = column[Option[String]]("FLMC", SqlProfile.ColumnOption.Nullable)
  def subTitle : Rep[Option[String]] = column[Option[String]]("FTITLE", SqlProfile.ColumnOption.Nullable)
  def translator : Rep[Option[String]] = column[Option[String]]("FYZ", SqlProfile.ColumnOption.Nullable)
  def currency : Rep[Option[String]] = column[Option[String]]("HBZL", SqlProfile.ColumnOption.Nullable)
  def price : Rep[Option[Double]] = column[Option[Double]]("HDFS", SqlProfile.ColumnOption.Nullable)
  def isbn : Rep[Option[String]] = column[Option[String]]("ISBN", SqlProfile.ColumnOption.Nullable)
  def volumeNumber : Rep[Option[String]] = column[Option[String]]("JS", SqlProfile.ColumnOption.Nullable)
  def size : Rep[Option[String]] = column[Option[String]]("KB", SqlProfile.ColumnOption.Nullable)
  def marc : Rep[Option[String]] = column[Option[String]]("MARC", SqlProfile.ColumnOption.Nullable)
  def batchNumber : Rep[Option[String]] = column[Option[String]]("PH", SqlProfile.ColumnOption.Nullable)
  def bookIndex : Rep[Option[String]] = column[Option[String]]("PJH", SqlProfile.ColumnOption.Nullable)
  def shelfStrategyType : Rep[Option[String]] = column[Option[String]]("PJLX", SqlProfile.ColumnOption.Nullable)
  def otherRespFlag : Rep[Option[String]] = column[Option[String]]("QTZRBZ", SqlProfile.ColumnOption.Nullable)
  def otherRespMeans : Rep[Option[String]] = column[Option[String]]("QTZRFS", SqlProfile.ColumnOption.Nullable)
  def otherRespIndiv : Rep[Option[String]] = column[Option[String]]("QTZRZ", SqlProfile.ColumnOption.Nullable)
  def callNo : Rep[Option[String]] = column[Option[String]]("SSH", SqlProfile.ColumnOption.Nullable)
  def graphTable : Rep[Option[String]] = column[Option[String]]("TB", SqlProfile.ColumnOption.Nullable)
  def title : Rep[Option[String]] = column[Option[String]]("TITLE", SqlProfile.ColumnOption.Nullable)
  def docType : Rep[Option[String]] = column[Option[String]]("WXLX", SqlProfile.ColumnOption.Nullable)
  /**
   * The flag is an optional `Int` rather than a `Boolean`, so any integer value is passed through
   * unchanged.
   */
  def newBookFlag : Rep[Option[Int]] = column[Option[Int]]("XSZR", SqlProfile.ColumnOption.Nullable)
  def pages : Rep[Option[String]] = column[Option[String]]("YJCS", SqlProfile.ColumnOption.Nullable)
  def cover : Rep[Option[String]] = column[Option[String]]("ZD", SqlProfile.ColumnOption.Nullable)
  def language : Rep[Option[String]] = column[Option[String]]("ZPYZ", SqlProfile.ColumnOption.Nullable)
  def keywords : Rep[Option[String]] = column[Option[String]]("ZTC", SqlProfile.ColumnOption.Nullable)
  /**
   * Declared last and out of the column-name ordering above. Only its position in `*` matters, and
   * there it is also last, matching the final case-class field.
   */
  def isbn13 : Rep[Option[String]] = column[Option[String]]("ISBN13", SqlProfile.ColumnOption.Nullable)

  /**
   * Builds the default projection as an HList of the 47 column reps, and
   * `mappedWith(Generic[...])` turns each row HList into a `BookInfoEntityOracle` and back. The
   * HList order must equal the case-class constructor order exactly. Many neighbouring fields
   * share the type `Option[String]`, so swapping two of them still compiles but writes each value
   * into the other's column. For example, exchanging `title` and `docType` here would store a
   * title in WXLX. When a field is added, it has to go into the case class and into this chain at
   * the same index.
   */
  override def * : ProvenShape[BookInfoEntityOracle] =
    (id :: editionNo :: tiedCollectionName :: tiedTitle :: catalogueUser :: catalogueDate :: collectionAuthor ::
      collectedPlace :: collectionName :: publishYear :: publisher :: priceRmb :: arriveDate :: priRespFlagStr ::
      priRespMeans :: priRespIndiv :: eBookUrl :: copiesNum :: subCollectionName :: attachment :: clc :: standardClc ::
      appendix :: subTitle :: translator :: currency :: price :: isbn :: volumeNumber :: size :: marc :: batchNumber ::
      bookIndex :: shelfStrategyType :: otherRespFlag :: otherRespMeans :: otherRespIndiv :: callNo :: graphTable ::
      title :: docType :: newBookFlag :: pages :: cover :: language :: keywords :: isbn13 :: HNil).mappedWith(Generic[BookInfoEntityOracle])

  /**
   * Declares a unique index on SJHRK named T_BOOKINFO_SJHRK_PK. Slick only emits it when creating
   * the schema from this table, and the primary key on the same column already rules out
   * duplicates.
   */
  def idx = index("T_BOOKINFO_SJHRK_PK", id, unique = true)
}

/**
 * Bound as a singleton, so the injector creates one instance and hands that same instance and its
 * `SlickExtensionsDatabaseSource` to every consumer.
 */
@Singleton
class BookInfoRepository @Inject() (db : SlickExtensionsDatabaseSource) {

}
