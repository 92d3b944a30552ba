/*
 * Runs the InterLib and Z39.50 catalogue services against local stub servers that answer from JSON
 * data files, with the services' destination flags pointed at the stubs' ports. It checks the
 * catalogue JSON built for known ISBNs, the 404 and book_not_found answers, ISBN validation, the
 * MARC-to-field mapping and the square number of author names.
 */
package com.obsalia.api.services

import com.obsalia.api.http.{InterLibRequest, Z3991MarcRequest}
import com.obsalia.api.services.impl.{InterLibServiceImpl, Z3991MarcServiceImpl}
import com.obsalia.api.stubs.{InterLibStub, Z3991MarcStub}
import com.obsalia.api.{TestDatabase, marcToJsonMap}
import com.twitter.util.Await
import org.scalatest.{BeforeAndAfterAll, FunSuite, Matchers}
import play.api.libs.json.{JsValue, Json}

class CatalogueServicesTest extends FunSuite with Matchers with BeforeAndAfterAll {

  /**
   * Port 0 lets the system choose a free port, which is then read back into the interlib.dest and
   * z3991.dest flags.
   */
  private val interLibServer = InterLibStub.start(0, "stubs/data/interlib-books.json")
  private val marcServer = Z3991MarcStub.start(0, "stubs/data/marc-books.json")
  private val injector = TestDatabase.injector("catalogue",
    "interlib.dest" -> s"localhost:${interLibServer.getAddress.getPort}",
    "z3991.dest" -> s"localhost:${marcServer.getAddress.getPort}")
  private val interLib = injector.instance[InterLibService]
  private val marc = injector.instance[Z3991MarcService]

  override def afterAll(): Unit = {
    // Both stubs are stopped with no delay once all tests have run.
    interLibServer.stop(0)
    marcServer.stop(0)
  }

  private def json(answer: (Int, String)): JsValue = Json.parse(answer._2)

  test("InterLib: a known ISBN gives catalogue JSON, an unknown one 404, book_not_found passes through") {
    val found = Await.result(interLib.findBookByISBNFromInterLib(InterLibRequest("9787108009388")))
    found._1 shouldBe 200
    (json(found) \ "题名与责任者" \ "正题名").as[String] shouldBe "围城"
    (json(found) \ "出版发行" \ "出版发行日期").as[String] shouldBe "2002"
    (json(found) \ "ISBN" \ "ISBN").as[String] shouldBe "9787108009388"

    // An ISBN with no record is answered with the plain text pair (404, "ISBN not found"), while
    // the stub's book_not_found error body is passed through as it is.
    Await.result(interLib.findBookByISBNFromInterLib(InterLibRequest("9787000000000"))) shouldBe ((404, "ISBN not found"))
    val notFound = Await.result(interLib.findBookByISBNFromInterLib(InterLibRequest("9787020099993")))
    (json(notFound) \ "error").as[String] shouldBe "book_not_found"
  }

  test("Z39.50: the MARC record becomes catalogue JSON with the square number; CLC lookup; unknown ISBN 404") {
    val found = Await.result(marc.findBookByISBNFromZ3991Marc(Z3991MarcRequest("9787020024759")))
    found._1 shouldBe 200
    val book = json(found)
    (book \ "ISBN" \ "ISBN").as[String] shouldBe "9787020024759"
    (book \ "ISBN" \ "获得方式和或定价").as[String] shouldBe "12.00"
    (book \ "出版发行" \ "出版发行者名称").as[String] shouldBe "人民文学出版社"
    (book \ "责任者" \ "主标目").as[String] shouldBe "鲁迅"
    (book \ "中国图书馆图书分类法分类号").as[String] shouldBe "I210.6"
    (book \ "square_number").as[String] shouldBe "2670"
    (book \ "summary" \ "图书简介").as[String] shouldBe "鲁迅的第一部短篇小说集，收入\"狂人日记\"等。"

    // The CLC lookup answers with the class number as plain text.
    Await.result(marc.findClcByISBNFromZ3991Marc("9787532107216")) shouldBe ((200, "I246.5"))
    Await.result(marc.findBookByISBNFromZ3991Marc(Z3991MarcRequest("9787000000000"))) shouldBe ((404, "ISBN not found"))
    // the gateway's answer for a book it has no record of, with an empty data list, is passed on
    (json(Await.result(marc.findBookByISBNFromZ3991Marc(Z3991MarcRequest("9787020099993")))) \ "error").as[String] shouldBe "book_not_found"
  }

  test("isISBN takes ISBN-10 with X and ISBN-13, and refuses a bad check digit, a bad prefix or no ISBN") {
    // The implementations are built with null because isISBN is called without using the
    // constructor argument.
    val interLibImpl = new InterLibServiceImpl(null)
    val marcImpl = new Z3991MarcServiceImpl(null)
    for (isISBN <- Seq[Option[String] => Boolean](interLibImpl.isISBN, marcImpl.isISBN)) {
      isISBN(Some("0-8044-2957-X")) shouldBe true
      isISBN(Some("978-7-02-002475-9")) shouldBe true
      // A 13-digit ISBN with the wrong check digit fails, and so does a valid-looking number with
      // the 977 prefix. Too few digits, None, empty text and hyphens alone are all refused.
      isISBN(Some("9787020024758")) shouldBe false
      isISBN(Some("9771234567898")) shouldBe false
      isISBN(Some("12345")) shouldBe false
      isISBN(None) shouldBe false
      isISBN(Some("")) shouldBe false
      isISBN(Some("--")) shouldBe false
    }
  }

  test("MARC lines become fields, repeated tags joined by commas") {
    val record = Seq("010 |a978-7-02-002475-9|dCNY12.00", "100 |a19730301", "210 |a北京|c人民文学出版社|d1973",
      "215 |a146页", "330 |a短篇小说集", "690 |aI210.6|v5", "701 |a鲁迅|4著", "701 |a周树人|4著").mkString("\r\n")
    // In this record, subfield d of 010 gives the price without its currency prefix and the first
    // four digits of 100 give catdate. Subfields c and d of 210 give publisher and pubdate, and
    // the pages drop their unit. The two 701 lines are joined as one comma-separated author.
    marcToJsonMap(record) shouldBe Map("price" -> "12.00", "catdate" -> "1973", "publisher" -> "人民文学出版社",
      "pubdate" -> "1973", "pages" -> "146", "summary" -> "短篇小说集", "clcnumber" -> "I210.6", "author" -> "鲁迅,周树人")
    // The instance method returns text, so only the joined author entry is checked within it.
    new InterLibServiceImpl(null).marcToJsonMap(record) should contain(""" "author":"鲁迅,周树人" """)
  }

  test("the square number of an author takes the corners of its first two characters from dict.txt") {
    val impl = new Z3991MarcServiceImpl(null)
    // One character and two characters give different four-digit numbers, an empty name gives "0",
    // and a Latin name gives "0000".
    impl.getSquareNumber("巴") shouldBe "7771"
    impl.getSquareNumber("巴金") shouldBe "7700"
    impl.getSquareNumber("") shouldBe "0"
    impl.getSquareNumber("Lu Xun") shouldBe "0000"
  }
}
