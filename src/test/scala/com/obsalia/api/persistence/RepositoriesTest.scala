/*
 * Runs the generic data-access operations and a few table-specific repositories against one
 * in-memory Oracle-mode database, asserting the exact status and body pairs the repositories
 * return. One test exercises insert, lookups, paging, counting, updates, uniqueness and deletes on
 * the reader group table in sequence, so later steps depend on the rows earlier ones left. The
 * others check a wide branch row, a plain-SQL join read through a GetResult, and id-ordered paging
 * of nested groups.
 */
package com.obsalia.api.persistence

import com.obsalia.api.domains.book.BookStack
import com.obsalia.api.persistence.slick_extensions.auth.{AuthGroupEntityOracle, AuthGroupPermissionEntityOracle, AuthGroupPermissionRepository, AuthGroupRepository}
import com.obsalia.api.persistence.slick_extensions.book.{BookBranchEntityOracle, BookBranchRepository, BookStackEntityOracle, BookStackRepository}
import com.obsalia.api.persistence.slick_extensions.reader.{ReaderGroupEntityOracle, ReaderGroupRepository}
import com.obsalia.api.{Security, TestDatabase}
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.twitter.util.{Await, Future}
import org.scalatest.{FunSuite, Matchers}
import _root_.slick.jdbc.OracleProfile.api._

import scala.concurrent.duration._

class RepositoriesTest extends FunSuite with Matchers {

  /**
   * Every test in this class shares the one "repositories" database.
   */
  private val injector = TestDatabase.injector("repositories")

  private def await[T](f: Future[T]): T = Await.result(f)

  test("BaseDalImpl: insert, find, count, update, uniqueness, existence and delete on one table") {
    val dal = injector.instance[ReaderGroupRepository].dal
    val first = ReaderGroupEntityOracle("G1", "first grade")
    await(dal.insertDoc(first)) shouldBe ((200, """{"result":"insert success"}"""))
    await(dal.insertDoc(ReaderGroupEntityOracle("G2", "second grade"))) shouldBe ((200, """{"result":"insert success"}"""))
    // Reusing the id G1 fails the insert with 400 instead of throwing.
    await(dal.insertDoc(first.copy(name = "again"))) shouldBe ((400, """{"result":"insert failure"}"""))
    // The id is expected to be Security.digest of the entity's toString.
    await(dal.id(first)) shouldBe Security.digest(first.toString)

    await(dal.findById("G1")) shouldBe Some(first)
    await(dal.findById("G9")) shouldBe None
    await(dal.findByIds(Seq("G2", "G9"))).map(_.id) shouldBe Seq("G2")
    await(dal.findByFilter(_.name === "second grade")).map(_.id) shouldBe Seq("G2")
    // findAll(1, 1) skips one row and takes one, giving G2, and All removes the limit.
    await(dal.findAll(1, 1)).map(_.id) shouldBe Seq("G2")
    await(dal.findAll(All, 0)).map(_.id) shouldBe Seq("G1", "G2")
    // A row matching either filter is returned, so the two filters act as alternatives, and the
    // count below gives 2 in the same way.
    await(dal.findAll(_.id === "G2", _.id === "G1", All, 0)).map(_.id) shouldBe Seq("G1", "G2")
    await(dal.count) shouldBe 2
    await(dal.count(_.id === "G1", _.name === "second grade")) shouldBe 2

    await(dal.update(first.copy(name = "grade one"))) shouldBe 1
    await(dal.findById("G1")).map(_.name) shouldBe Some("grade one")
    // updateDoc addresses the table and columns by name. The quote inside the value is stored
    // intact, and an unknown key gives 400.
    await(dal.updateDoc("G2", "CLASS_NUMBER", Map("CLASS_NAME" -> "grade \"two\""), "READER_GROUP")) shouldBe
      ((200, """{"updated":true,"result":"updated"}"""))
    await(dal.findById("G2")).map(_.name) shouldBe Some("grade \"two\"")
    await(dal.updateDoc("G9", "CLASS_NUMBER", Map("CLASS_NAME" -> "none"), "READER_GROUP"))._1 shouldBe 400
    await(dal.isUnique(_.name === "grade one")) shouldBe false
    // Passing G1 as the id to ignore makes G1's own name count as unique.
    await(dal.isUnique(_.name === "grade one", "G1")) shouldBe true
    await(dal.isUniqueWithConditions(_.id === "G1", _.name === "grade \"two\"")) shouldBe true
    await(dal.isExists("G2")) shouldBe true
    await(dal.isExists("G9")) shouldBe false

    // Deleting an absent id answers 400 "Not deleted", and by this point G2 is already gone, so
    // the bulk delete of it also gives 400.
    await(dal.deleteById("G9")) shouldBe ((400, """{"deleted":false,"result":"Not deleted"}"""))
    await(dal.deleteById("G1")) shouldBe ((200, """{"deleted":true,"result":"Deleted"}"""))
    await(dal.deleteByFilter(_.name === "grade \"two\"")) shouldBe 1
    await(dal.deleteBulk(Seq("G2"))) shouldBe ((400, """{"deleted":false,"result":"Not deleted"}"""))
  }

  test("a 25-column branch row maps through slickless, and a stack reads back through BookStack's GetResult") {
    val branch = BookBranchEntityOracle("B1", phone = Some("010-1"), address = Some("Main St"), branchName = Some("Central"),
      bookBarcodeLength = Some(10), zipCode = Some("100000"))
    await(injector.instance[BookBranchRepository].dal.insertDoc(branch))._1 shouldBe 200
    await(injector.instance[BookBranchRepository].dal.findById("B1")) shouldBe Some(branch)

    val stacks = injector.instance[BookStackRepository]
    await(stacks.dal.insertDoc(BookStackEntityOracle("S1", Some("Stacks"), stackType = Some("open"), branchId = Some("B1"))))._1 shouldBe 200
    import stacks.getBookStackResult
    val query = sql"""select s.GCDM, s.GCDMC, s.GCDTYPE, s.TSGDH, b.TSGMC from BOOK_STACK s join BOOK_BRANCH b on b.TSGDH = s.TSGDH""".as[BookStack]
    // The raw Slick action is run on the database source directly and awaited as a Scala Future
    // with a 10 second limit.
    scala.concurrent.Await.result(injector.instance[SlickExtensionsDatabaseSource].run(query), 10.seconds) shouldBe
      Seq(BookStack("S1", Some("Stacks"), Some("open"), Some("B1"), Some("Central")))
  }

  test("nested groups are paged in id order, whatever order they were stored in") {
    val groups = injector.instance[AuthGroupRepository].dal
    // Groups are stored in the order 30, 10, 20, each with one group-permission row, so that
    // id-ordered paging can be told apart from insertion order.
    for (id <- Seq(30, 10, 20)) {
      await(groups.insert(AuthGroupEntityOracle(id, s"group $id")))
      await(injector.instance[AuthGroupPermissionRepository].dal.insert(Seq(AuthGroupPermissionEntityOracle(0, id, 1))))
    }
    // Offset 1 with limit 1 gives 20, the second id in ascending order.
    await(groups.findAllNested(1, 1)).map(_.id) shouldBe Seq(20)
    await(groups.findAllNested(All, 1)).map(_.id).sorted shouldBe Seq(20, 30)
  }
}
