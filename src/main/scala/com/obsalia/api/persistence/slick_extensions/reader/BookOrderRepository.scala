package com.obsalia.api.persistence.slick_extensions.reader

import com.obsalia.api.http.biz.book.book_order.PostBookOrderRequest
import com.obsalia.api.persistence.slick_extensions._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.twitter.util.Future
import javax.inject.{Inject, Singleton}
import org.joda.time.DateTime
import play.api.libs.json.Json
import play.api.libs.json.JodaReads._
import play.api.libs.json.JodaWrites._
import slick.jdbc.OracleProfile.api._
import slick.sql.SqlProfile

object BookOrderEntityOracle {
  /**
   * Play JSON derives this format from the case class fields, and the JodaReads and JodaWrites
   * imports supply the DateTime formats it needs.
   */
  implicit val fmt = Json.format[BookOrderEntityOracle]
  /**
   * DateTime.parse runs before Future.value, so a malformed orderDatetime or datetime throws from
   * this call instead of giving a failed Future. Both timestamps come from request.datetime, so a
   * new row starts with createTime equal to updateTime.
   */
  def toDomain(request: PostBookOrderRequest): Future[BookOrderEntityOracle] = {
    Future.value(BookOrderEntityOracle(
      id = request.orderNo,
      vendorName = Some(request.vendorName),
      totalAmount = Some(request.totalAmount),
      invoiceNo = Some(request.invoiceNo),
      orderDate = Some(DateTime.parse(request.orderDatetime)),
      createTime = Some(DateTime.parse(request.datetime)),
      updateTime = Some(DateTime.parse(request.datetime))
    ))
  }
}

case class BookOrderEntityOracle(
    id: String,
    vendorName: Option[String],
    totalAmount: Option[Double],
    invoiceNo: Option[String],
    orderDate: Option[DateTime],
    createTime: Option[DateTime],
    updateTime: Option[DateTime]
) extends BaseEntity

class BookOrderTableOracle(tag: Tag)
    extends BaseTable[BookOrderEntityOracle](tag, "BOOK_ORDER") {

  import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._

  /**
   * The entity id is stored in ORDER_NO, so a request's orderNo becomes the primary key value.
   */
  override def id = column[String]("ORDER_NO", O.PrimaryKey)

  def vendorName           = column[Option[String]]("VENDOR_NAME", SqlProfile.ColumnOption.Nullable)
  def totalAmount          = column[Option[Double]]("TOTAL_AMOUNT", SqlProfile.ColumnOption.Nullable)
  def invoiceNo            = column[Option[String]]("INVOICE_NO", SqlProfile.ColumnOption.Nullable)
  def orderDate = column[Option[DateTime]]("ORDER_DATE", SqlProfile.ColumnOption.Nullable)
  /**
   * Unlike the three columns above, createTime and updateTime are not marked Nullable, yet still
   * map to Option; O.SqlType sets their column type to TIMESTAMP.
   */
  def createTime           = column[Option[DateTime]]("CREATE_TIME", O.SqlType("TIMESTAMP"))
  def updateTime           = column[Option[DateTime]]("UPDATE_TIME", O.SqlType("TIMESTAMP"))

  /**
   * Tuple order must match the case class fields, because apply and unapply map them by position.
   */
  override def * =
    (id, vendorName, totalAmount, invoiceNo, orderDate, createTime, updateTime) <> ((BookOrderEntityOracle.apply _).tupled, BookOrderEntityOracle.unapply)

  /**
   * Declares a unique index on ORDER_NO, the column that is already the primary key.
   */
  def idx = index("T_BOOK_ORDER_ORDER_NO_PK", id, unique = true)
}

@Singleton
class BookOrderRepository @Inject()(db: SlickExtensionsDatabaseSource) {
  /**
   * Though lazy, this is forced during construction, because dal below is a strict val that reads
   * bookOrders.
   */
  lazy val bookOrders   = TableQuery[BookOrderTableOracle]
  val dal                                   = new BaseDalImpl[BookOrderTableOracle, BookOrderEntityOracle](db)(bookOrders) {}
}
