package com.obsalia.api.domains

import com.obsalia.api.core.{FutureOption, FutureSeq}
import com.obsalia.api.domain.reader.ReaderCheckIn
import com.obsalia.api.domains.book._
import com.obsalia.api.http.biz.book.book_order.PostBookOrderRequest
import com.obsalia.api.http.biz.branch.{GetBookBranchByIdRequest, GetBookBranchListResponse}
import com.obsalia.api.http.biz.reader.check_in.PostReaderCheckInRequest
import com.obsalia.api.persistence.slick_extensions.book.BookBranchEntityOracle
import com.obsalia.api.persistence.slick_extensions.reader.BookOrderEntityOracle
import com.twitter.util.{Await, Future}
import org.scalatest.{FunSuite, Matchers}
import play.api.libs.json.Json

import scala.concurrent.ExecutionContext.Implicits.global

class DomainsTest extends FunSuite with Matchers {

  private val branch = BookBranchEntityOracle("B1", phone = Some("010-1"), address = Some("Main St"), branchName = Some("Central"),
    bookBarcodeLength = Some(10), returnInterval = Some(3))

  test("a branch goes to JSON and back, answers by id as 200 or 404, and lists with page links") {
    Json.toJson(branch).as[BookBranchEntityOracle] shouldBe branch
    val byId = GetBookBranchByIdRequest("token", "B1")
    // A None lookup becomes 404 with a JSON "result" message, and a found branch is wrapped under
    // "result" as a BookBranchWithId.
    Await.result(byId.slickToHttpResponse(Future.value(None))) shouldBe ((404, """{"result":"not found"}"""))
    val (status, body) = Await.result(byId.slickToHttpResponse(Future.value(Some(branch))))
    status shouldBe 200
    Json.parse(body) shouldBe Json.obj("result" -> Json.toJson(BookBranchWithId("B1", Some("Central"), Some("Main St"), Some("010-1"), Some(10))))

    // With limit 1, offset 1 and count 3, prev points to offset 0 and next to offset 2, and count
    // is the total passed in rather than the page size.
    val page = Json.parse(GetBookBranchListResponse.toHttpResponse(Seq(branch), "/branches?", 1, 1, 3))
    ((page \ "count").as[Int], (page \ "prev").as[String], (page \ "next").as[String]) shouldBe
      ((3, "/branches?limit=1&offset=0", "/branches?limit=1&offset=2"))
    (page \ "content").as[Seq[BookBranchEntityOracle]] shouldBe Seq(branch)
  }

  test("toDomain conversions carry the request's fields") {
    val order = PostBookOrderRequest("token", "O1", "Vendor", 12.5, "INV-1", "2026-01-02T03:04:05.000Z", "2026-02-01T00:00:00.000Z")
    BookOrder.toDomain(order) shouldBe BookOrder("O1", "Vendor", 12.5, "INV-1", "2026-01-02T03:04:05.000Z", "2026-02-01T00:00:00.000Z")
    // A new order entity gets equal create and update times, and its order date is parsed from the
    // request's string.
    val entity = Await.result(BookOrderEntityOracle.toDomain(order))
    (entity.id, entity.orderDate.map(_.getYear), entity.createTime) shouldBe (("O1", Some(2026), entity.updateTime))
    ReaderCheckIn.toDomain(PostReaderCheckInRequest("token", "R1", "2026-03-01"), "Ann", "Class 1") shouldBe
      ReaderCheckIn("R1", "Ann", "Class 1", "2026-03-01")
  }

  test("MGT borrow history reads back the nested reference it writes") {
    val history = MGTBorrowHistory(xm = "Ann", year = 2026, MGTReferenceNested = MGTReferenceNested(book_name = "围城", _abstract = "a"))
    // The nested reference is written under the key MGTReferenceNested and read back from it.
    history.json.as[MGTBorrowHistory] shouldBe history
    (history.json \ "MGTReferenceNested" \ "book_name").as[String] shouldBe "围城"
  }

  test("FutureOption stops at the first None; FutureSeq flattens every inner sequence") {
    var reached = false
    val chain = for {
      a <- FutureOption(Future.value(Option.empty[Int]))
      // The flag records whether the second generator ever ran. It stays false because the first
      // None ends the chain.
      b <- { reached = true; FutureOption(Future.value(Some(a + 1))) }
    } yield b
    Await.result(chain.future) shouldBe None
    reached shouldBe false
    // A guard that fails on Some(2) turns the result into None.
    Await.result((for (a <- FutureOption(Future.value(Some(2))) if a > 5) yield a).future) shouldBe None

    val pairs = for {
      a <- FutureSeq(Future.value(Seq(1, 2)))
      b <- FutureSeq(Future.value(Seq(a * 10, a * 100)))
    } yield b
    // Each outer element expands in order into its inner sequence, so 1 gives 10 and 100, and 2
    // gives 20 and 200.
    Await.result(pairs.future) shouldBe Seq(10, 100, 20, 200)
  }
}
