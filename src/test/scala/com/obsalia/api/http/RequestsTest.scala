/*
 * Checks what list and patch requests turn into: the Elasticsearch bool/must query each builds,
 * the request path used for paging links, patch maps, and request validations. Queries are
 * compared as parsed JSON, so key order within an object does not matter, but the order of must
 * clauses does.
 */
package com.obsalia.api.http

import com.obsalia.api.Time
import com.obsalia.api.domains.book.BookReferenceNested
import com.obsalia.api.http.biz.BaseGetListRequest
import com.obsalia.api.http.biz.book.book_order.GetBookOrderListRequest
import com.obsalia.api.http.biz.book.item._
import com.obsalia.api.http.biz.book.solicitedPeriodicals.PostSolicitedRequest
import com.obsalia.api.http.biz.statistics._
import com.sksamuel.elastic4s.requests.searches.queries.QueryBuilderFn
import org.scalatest.{FunSuite, Matchers}
import play.api.libs.json.Json

class RequestsTest extends FunSuite with Matchers {

  /**
   * The request's filter is rendered through elastic4s QueryBuilderFn, then parsed so it compares
   * structurally.
   */
  private def query(request: BaseGetListRequest) = Json.parse(QueryBuilderFn(request.filter.query).string())

  /**
   * The expected clauses are wrapped in bool/must in the order given.
   */
  private def must(queries: String*) = Json.parse(s"""{"bool":{"must":[${queries.mkString(",")}]}}""")

  test("list requests: match phrase for given params only, and the path that pages them") {
    val orders = GetBookOrderListRequest("token", orderNo = Some("O 1"), vendorName = None, invoiceNo = None, ordering = None)
    query(orders) shouldBe must("""{"match_phrase":{"order_no":{"query":"O 1"}}}""")
    // Only the given parameter appears in the path. The space is encoded as +, and a trailing &
    // leaves room for the paging parameters.
    orders.requestPath shouldBe "/api/v1/book-orders?order_no=O+1&"
    next(orders.requestPath, 10, 0, 25) shouldBe "/api/v1/book-orders?order_no=O+1&limit=10&offset=10"
    prev(orders.requestPath, 10, 5, 25) shouldBe "/api/v1/book-orders?order_no=O+1&limit=10&offset=0"
    (prev(orders.requestPath, 10, 0, 25), next(orders.requestPath, 10, 20, 25)) shouldBe (("", ""))
  }

  test("list requests: ranges from \"from,to\" open on an empty side, exists, and a script beside a range") {
    val borrows = GetReaderBorrowDataRequest("token", Some("2026-01-01"), Some("2026-02-01"), ordering = None)
    query(borrows) shouldBe must("""{"range":{"datetime":{"gte":"2026-01-01","lte":"2026-02-01"}}}""")
    borrows.requestPath shouldBe "/api/v1/borrow/borrows?start_time=2026-01-01&end_time=2026-02-01&"

    // An empty "from" leaves only lte in the range, and the renew query puts an exists clause on
    // _renew before it.
    val renews = GetReaderRenewDataRequest("token", Some(""), Some("2026-02-01"), ordering = None)
    query(renews) shouldBe must("""{"exists":{"field":"_renew"}}""", """{"range":{"datetime":{"lte":"2026-02-01"}}}""")

    // With no clc, the monthly rank range has only a gte bound.
    val byClc = GetMonthlyBorrowRankByClcRequest("token", clc = None, ordering = None)
    (query(byClc) \ "bool" \ "must" \ 0 \ "range" \ "datetime").as[Map[String, String]].keySet shouldBe Set("gte")

    val barcodes = GetBookItemByBarcodeRangeRequest("token", barcodeUpper = Some("0020"), barcodeLower = Some("0010"), ordering = None)
    // A barcode range also carries a script requiring the barcode's length to equal the bounds'
    // four characters, and the range runs from the lower to the upper barcode.
    query(barcodes) shouldBe must("""{"script":{"script":{"source":"doc['barcode'].getValue().length() == 4"}}}""",
      """{"range":{"barcode":{"gte":"0010","lte":"0020"}}}""")
    barcodes.requestPath shouldBe "/api/v1/books/items/barcode-range?barcode_upper=0020&barcode_lower=0010&"

    // check items default to the whole of today
    val today = (query(GetBookCheckItemListRequest("token", ordering = None)) \ "bool" \ "must" \ 0 \ "range" \ "datetime").as[Map[String, String]]
    // Check items with no dates span today from its first instant to its last millisecond, both
    // worked out from Time.now.
    today shouldBe Map("gte" -> Time.now().withTimeAtStartOfDay().toString, "lte" -> Time.now().millisOfDay().withMaximumValue().toString)
  }

  test("item list requests take filter and path from their QueryParams") {
    val items = GetBookItemListRequest("token", id = None, reference = None, title = Some("围城"), barcode = None, rfid = None,
      categoryId = Some(3), stackId = None, clc = None, isAvailable = Some(true), isActive = None, isbn = None, orderNo = None,
      issn = None, ordering = None)
    // Only the three given parameters become match_phrase clauses, keeping their typed values: the
    // number 3 and the Boolean true.
    query(items) shouldBe must("""{"match_phrase":{"title":{"query":"围城"}}}""", """{"match_phrase":{"category_id":{"query":3}}}""",
      """{"match_phrase":{"is_available":{"query":true}}}""")
    // Item paths have no base path, and the UTF-8 title is percent-encoded.
    items.requestPath shouldBe "?title=%E5%9B%B4%E5%9F%8E&category_id=3&is_available=true&"
  }

  test("a patch map holds the given fields only, a nested reference under reference_nested") {
    val patch = PatchBookItemByIdRequest("token", "item-1", rfid = Some("R1"), stackId = None,
      referenceNested = Some(BookReferenceNested(isbn = None, title = Some("围城"), author = None, publisher = None, clc = None)),
      datetime = "2026-12-01T00:00:00.000Z")
    // Fields left as None are dropped, the datetime is always present, and the nested reference is
    // reduced to its present fields under reference_nested.
    patch.patchRequest shouldBe Map("rfid" -> "R1", "datetime" -> "2026-12-01T00:00:00.000Z", "reference_nested" -> Map("title" -> "围城"))
  }

  test("method validations reject what they say") {
    // dataSource 3 is rejected while 2 is accepted.
    PostBookItemImportRequest("token", "/tmp/items.csv", "S1", 100, dataSource = 3, "school").validateDataSource.isValid shouldBe false
    PostBookItemImportRequest("token", "/tmp/items.csv", "S1", 100, dataSource = 2, "school").validateDataSource.isValid shouldBe true
    // A borrow-records request with neither barcode nor title is invalid, as are a solicited
    // request without an ISSN and a ranking limit of 0.
    GetBookItemBorrowRecordsRequest("token", barcode = None, title = None).validateQueryParam.isValid shouldBe false
    PostSolicitedRequest("token").validateISSN.isValid shouldBe false
    GetBookBorrowRankingRequest("token", limitParam = 0).validateAction.isValid shouldBe false
  }
}
