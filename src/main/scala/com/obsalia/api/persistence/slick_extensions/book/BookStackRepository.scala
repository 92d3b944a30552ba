package com.obsalia.api.persistence.slick_extensions.book

import com.obsalia.api.domains.book.BookStack
import com.obsalia.api.http.biz.stack.PostBookStackRequest
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.{BaseDalImpl, BaseEntity, BaseTable}
import com.twitter.util.Future
import javax.inject.{Inject, Singleton}
import play.api.libs.json.{Json, OFormat}
import slick.jdbc.GetResult
import slick.jdbc.OracleProfile.api._
import slick.lifted.{ProvenShape, Tag}

/*****************   馆藏地   ********************/

object BookStackEntityOracle {
  implicit val fmt: OFormat[BookStackEntityOracle] = Json.format[BookStackEntityOracle]

  /**
   * Wraps an already built value, so nothing runs asynchronously. For example, code "A01" and name
   * "Hall" give id "A01" and name Some("Hall"), with every field not taken from the request left
   * as None.
   */
  def toDomain(request: PostBookStackRequest): Future[BookStackEntityOracle] = {
    Future value BookStackEntityOracle(
      id = request.code,
      name = Some(request.name),
      branchId = Some(request.branchId)
    )
  }
}

case class BookStackEntityOracle(id: String,
                                 name: Option[String],
                                 borrowType: Option[String] = None,
                                 bzHours: Option[String] = None,
                                 phone: Option[String] = None,
                                 contactName: Option[String] = None,
                                 spaceSqMeters: Option[Double] = None,
                                 stackType: Option[String] = None,
                                 seats: Option[Int] = None,
                                 branchId: Option[String] //belongs to one specific branch(分馆)
                                ) extends BaseEntity {
  /**
   * Lazy, so the JSON is built once on first use; the case class is immutable, so the cached value
   * cannot go stale.
   */
  lazy val json            = Json.toJson(this)
  lazy val jsonStringify   = Json.stringify(json)
}

class BookStackTableOracle(tag: Tag) extends BaseTable[BookStackEntityOracle](tag, "BOOK_STACK") {

  override def id: Rep[String] = column[String]("GCDM", O.PrimaryKey) //馆藏地代码

  def name: Rep[Option[String]] = column[Option[String]]("GCDMC", O.Nullable)

  def borrowType: Rep[Option[String]] = column[Option[String]]("JYFS", O.Nullable) //借阅方式

  def bzHours: Rep[Option[String]] = column[Option[String]]("KGSJ", O.Nullable)

  def phone: Rep[Option[String]] = column[Option[String]]("LXDH", O.Nullable)

  def contactName: Rep[Option[String]] = column[Option[String]]("LXR", O.Nullable) //联系人

  def spaceSqMeters: Rep[Option[Double]] = column[Option[Double]]("GCAREA", O.Nullable)

  def stackType: Rep[Option[String]] = column[Option[String]]("GCDTYPE", O.Nullable)

  def seats: Rep[Option[Int]] = column[Option[Int]]("CHAIRCOUNT", O.Nullable)

  def branchId: Rep[Option[String]] = column[Option[String]]("TSGDH") //分馆代号

  /**
   * Columns are matched to constructor fields by position, so this tuple must keep the case class
   * field order; swapping two String columns would compile but store values in the wrong column.
   */
  override def * : ProvenShape[BookStackEntityOracle] = {

    (id, name, borrowType, bzHours, phone, contactName, spaceSqMeters, stackType, seats, branchId) <> ((BookStackEntityOracle.apply _).tupled, BookStackEntityOracle.unapply)

  }

  def idx = index("T_BOOK_STACK_GCDM_PK", id, unique = true)
}

@Singleton
class BookStackRepository @Inject()(db:SlickExtensionsDatabaseSource) {

  lazy val bookStacks = TableQuery[BookStackTableOracle]
  lazy val bookBranches = TableQuery[BookBranchTableOracle]
  /**
   * Built eagerly, so constructing the repository forces the lazy bookStacks query.
   */
  val dal = new BaseDalImpl[BookStackTableOracle,BookStackEntityOracle](db)(bookStacks){}

  /**
   * Reads five columns by position into BookStack, so a plain SQL query using it must select them
   * in constructor order.
   */
  implicit val getBookStackResult = GetResult(r => BookStack(r.<<,r.<<,r.<<,r.<<,r.<<))

}
