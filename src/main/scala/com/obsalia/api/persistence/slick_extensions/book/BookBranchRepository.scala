package com.obsalia.api.persistence.slick_extensions.book

import ai.x.play.json.Jsonx
import com.obsalia.api.http.biz.branch.PostBookBranchRequest
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.{BaseDalImpl, BaseEntity, BaseTable}
import com.obsalia.api.persistence.slick_extensions.slickless.slickless._
import com.twitter.util.Future
import javax.inject.{Inject, Singleton}
import play.api.libs.json.{JsValue, Json, OFormat}
import shapeless.{Generic, HNil}
import slick.jdbc.OracleProfile.api._
import slick.sql.SqlProfile.ColumnOption.Nullable

/**
  * 图书分馆
  */
object BookBranchEntityOracle {
  /**
   * The JSON format is derived for all 25 fields, and the entity's json value depends on it.
   */
  implicit val fmt: OFormat[BookBranchEntityOracle] = Jsonx.formatCaseClass[BookBranchEntityOracle]

  /**
   * The returned Future is already completed, so no database work happens here. The request code
   * becomes the primary key, and only telephone, address, name and book_barcode_length are copied,
   * each wrapped in Some. For example, telephone "5550100" becomes phone = Some("5550100"), while
   * every other optional field stays None.
   */
  def toDomain(request: PostBookBranchRequest): Future[BookBranchEntityOracle] = Future.value(
    BookBranchEntityOracle(
      id = request.code,
      phone = Some(request.telephone),
      address = Some(request.address),
      branchName = Some(request.name),
      bookBarcodeLength = Some(request.book_barcode_length)
    )
  )
}

/**
 * The field order must match the column order in the table's * projection, because the Generic
 * mapping pairs them by position, not by name.
 */
case class BookBranchEntityOracle(id: String,
                                  areaCode: Option[String] = None,
                                  overdueFine: Option[Double] = None,
                                  eduCommIp: Option[String] = None,
                                  costMethod: Option[String] = None,
                                  costTime: Option[String] = None,
                                  costMethodSpec: Option[String] = None,
                                  returnInterval: Option[Int] = None,
                                  paymentNotice: Option[String] = None,
                                  barcodeLength: Option[Int] = None,
                                  openLog: Option[String] = None,
                                  marcSubFlag: Option[String] = None,
                                  bookIndexForm: Option[String] = None,
                                  bookIndexFormSpec: Option[String] = None,
                                  bookIndexCheck: Option[String] = None,
                                  magClassStandard: Option[Int] = None,
                                  magBorrowMethod: Option[String] = None,
                                  bookNotifyAdvanceDays: Option[Int] = None,
                                  phone: Option[String],
                                  address: Option[String],
                                  branchName: Option[String],
                                  schoolProperties: Option[String] = None,
                                  schoolType: Option[String] = None,
                                  zipCode: Option[String] = None,
                                  bookBarcodeLength: Option[Int]
                                 ) extends BaseEntity {
  /**
   * This is computed once, on first access, which works because the entity is immutable.
   * jsonStringify reuses it rather than serialising again.
   */
  lazy val json: JsValue = Json.toJson(this)
  lazy val jsonStringify: String = Json.stringify(json)
}

/**
 * Each column def below keeps the entity's field name but points at the Oracle column name given
 * as a string.
 */
class BookBranchTableOracle(tag: Tag) extends BaseTable[BookBranchEntityOracle](tag, "BOOK_BRANCH") {

  override def id = column[String]("TSGDH", O.PrimaryKey)

  def areaCode = column[Option[String]]("AREACODE", Nullable)

  def overdueFine = column[Option[Double]]("CQFK", Nullable)

  def eduCommIp = column[Option[String]]("EDUSVIP", Nullable)

  def costMethod = column[Option[String]]("FYFS", Nullable)

  def costTime = column[Option[String]]("FYFSSJ", Nullable)

  def costMethodSpec = column[Option[String]]("FYFSSM", Nullable)

  def returnInterval = column[Option[Int]]("HSJGSUM", Nullable)

  def paymentNotice = column[Option[String]]("JFTX", Nullable)

  def barcodeLength = column[Option[Int]]("JSZLEN", Nullable)

  def openLog = column[Option[String]]("KGRJJS", Nullable)

  def marcSubFlag = column[Option[String]]("MARCFLAG", Nullable)

  def bookIndexForm = column[Option[String]]("PJHXC", Nullable)

  def bookIndexFormSpec = column[Option[String]]("PJHXCSM", Nullable)

  def bookIndexCheck = column[Option[String]]("PJHXYFS", Nullable)

  def magClassStandard = column[Option[Int]]("QKFLBZ", Nullable)

  def magBorrowMethod = column[Option[String]]("QKJY", Nullable)

  def bookNotifyAdvanceDays = column[Option[Int]]("TSCHTQSJ", Nullable)

  def phone = column[Option[String]]("TSGLXDH", Nullable)

  def address = column[Option[String]]("TSGLXDZ", Nullable)

  def branchName = column[Option[String]]("TSGMC", Nullable)

  def schoolProperties = column[Option[String]]("TSGPRO", Nullable)

  def schoolType = column[Option[String]]("TSGTYPE", Nullable)

  def zipCode = column[Option[String]]("TSGYZBM", Nullable)

  def bookBarcodeLength = column[Option[Int]]("TXMLEN", Nullable)

  /**
   * The 25 columns form an HList, and mappedWith(Generic) converts it to and from the case class
   * by position. A field added to the entity needs a column at the same position here. Swapping
   * two columns of the same type would still compile but would read and write the wrong database
   * columns.
   */
  override def * = {
    id :: areaCode :: overdueFine :: eduCommIp :: costMethod :: costTime :: costMethodSpec :: returnInterval ::
      paymentNotice :: barcodeLength :: openLog :: marcSubFlag :: bookIndexForm :: bookIndexFormSpec :: bookIndexCheck ::
      magClassStandard :: magBorrowMethod :: bookNotifyAdvanceDays :: phone :: address :: branchName ::
      schoolProperties :: schoolType :: zipCode :: bookBarcodeLength :: HNil
  }.mappedWith(Generic[BookBranchEntityOracle])

  /**
   * This declares a unique index on the primary key column under the given index name. It matters
   * only when Slick generates the schema.
   */
  def idx = index("T_BOOK_BRANCH_TSGDH_PK", id, unique = true)
}

@Singleton()
class BookBranchRepository @Inject()(db: SlickExtensionsDatabaseSource) {
  /**
   * The table query is lazy, so it is built on first use. Each query creates its own
   * BookBranchTableOracle for the row tag.
   */
  lazy val bookBranches = TableQuery(new BookBranchTableOracle(_))

  /**
   * Callers reach the table through this data-access object, which is bound to the injected source
   * and the table query above. The empty braces create an anonymous subclass of BaseDalImpl.
   */
  val dal = new BaseDalImpl[BookBranchTableOracle, BookBranchEntityOracle](db)(bookBranches) {}
}
