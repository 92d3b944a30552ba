/*
 * Checks OracleService against the test database: each test blocks on the service's Twitter
 * futures through await and compares the row counts, ids and records that come back. Users come
 * from newUser, and every grant uses the one permission id that is looked up by name. All tests
 * share one database, so rows left behind stay for later tests. FunSuite runs tests in the order
 * they are declared, which puts the groups test's two-group count ahead of the permissions test,
 * where readers is added and never deleted.
 */
package com.obsalia.api.services

import com.obsalia.api._
import com.obsalia.api.domains.auth.{AuthGroup, AuthGroupNested, IdUpdating}
import com.twitter.util.{Await, Future}
import org.scalatest.{FunSuite, Matchers}

class OracleServiceTest extends FunSuite with Matchers {

  /**
   * Resolves OracleService from the injector named "oracle", and the same instance serves every
   * test.
   */
  private val oracle = TestDatabase.injector("oracle").instance[OracleService]

  /**
   * Blocks until the future completes, and a failed future rethrows its exception, which fails the
   * test.
   */
  private def await[T](f: Future[T]): T = Await.result(f)

  private def newUser(username: String): Int =
    await(oracle.insertAuthUser(username, "staff", s"Full $username", "M", None, Some(s"$username@example.org"), None, None, None, None))

  /**
   * Being lazy, the lookup first runs inside a test, and .get throws if no permission has that
   * name.
   */
  private lazy val permissionId = await(oracle.findAuthPermissions).find(_.name == Permission.BookItemManagement).get.id

  test("users: insert, find, list with count, update, password, last login, delete") {
    val ann = newUser("ann")
    val ben = newUser("ben")
    ann should not be ben
    await(oracle.findAuthUser(ann)).map(u => (u.username, u.password, u.isStaff)) shouldBe Some(("ann", Config.defaultPassword, true))
    await(oracle.findAuthUser("ben")).map(_.id) shouldBe Some(ben)
    await(oracle.findAuthUser(4242)) shouldBe None

    // The page size is 1 from offset 0 and the sort key is "-username": both users match, so the
    // count is 2, but the single-row page holds only ben.
    val (count, page) = await(oracle.findAuthUsers(1, 0, None, None, None, Some("M"), Some(false), Some(true), Some("-username")))
    (count, page.map(_.username)) shouldBe ((2, Seq("ben")))
    // When no one matches, the result equals EmptyList, a count paired with an empty page.
    await(oracle.findAuthUsers(10, 0, Some("nobody"), None, None, None, None, None, None)) shouldBe EmptyList

    // Empty strings for contact fields read back as None, while "555" reads back as Some("555").
    await(oracle.updateAuthUser(ann, "teacher", "Ann Lee", "F", None, "", "555", "", "", "", isStaff = true, isActive = false)) shouldBe 1
    await(oracle.findAuthUser(ann)).map(u => (u.identity, u.fullName, u.email, u.mobile, u.isActive)) shouldBe
      Some(("teacher", "Ann Lee", None, Some("555"), false))

    await(oracle.updateAuthUserPassword(ann, "s3cret")) shouldBe 1
    await(oracle.findAuthUserPassword(ann)) shouldBe Some("s3cret")
    val before = await(oracle.findAuthUser(ben)).get.lastLogin
    // The sleep makes the new last-login time strictly later than the one read just before.
    Thread.sleep(5)
    await(oracle.updateAuthUserLastLogin(ben)) shouldBe 1
    await(oracle.findAuthUser(ben)).get.lastLogin.isAfter(before) shouldBe true

    await(oracle.deleteAuthUser(ann)) shouldBe 1
    await(oracle.findAuthUser(ann)) shouldBe None
    // Deleting an id that is already gone affects no rows and returns 0 rather than failing.
    await(oracle.deleteAuthUser(ann)) shouldBe 0
  }

  test("groups: insert with permissions, list plain and nested, update, delete only when empty") {
    val editors = await(oracle.insertAuthGroup("editors", Seq(permissionId)))
    val guests = await(oracle.insertAuthGroup("guests", Seq()))
    await(oracle.findAuthGroupPermissions(editors)).map(_.id) shouldBe Seq(permissionId)

    await(oracle.findAuthGroups(Map("limit" -> 10, "offset" -> 0, "nested" -> false))) shouldBe
      ((2, Seq(AuthGroup(editors, "editors"), AuthGroup(guests, "guests"))))
    // nested lists join the permissions, so a group without any is not in the content
    await(oracle.findAuthGroups(Map("limit" -> 10, "offset" -> 0, "nested" -> true))) shouldBe
      ((2, Seq(AuthGroupNested(editors, "editors", Seq(permissionId)))))
    await(oracle.findAuthGroupsNested(10, 0))._2.map(_.name) shouldBe Seq("editors")

    // Both of these updates return 2, whether the change adds a permission or removes one.
    await(oracle.updateAuthGroup(guests, "visitors", insert = Seq(permissionId), delete = Seq())) shouldBe 2
    await(oracle.updateAuthGroup(editors, "editors", insert = Seq(), delete = Seq(permissionId))) shouldBe 2
    await(oracle.findAuthGroupPermissions(guests)).map(_.id) shouldBe Seq(permissionId)
    await(oracle.findAuthGroupPermissions(editors)) shouldBe empty

    val member = newUser("carl")
    await(oracle.updateAuthUserPermission(member, IdUpdating(Seq(), Seq()), IdUpdating(Seq(guests), Seq()))) shouldBe 1
    // deleteAuthGroupNew refuses guests, which now has carl, with (0, AuthGroupNotEmpty), while
    // deleteAuthGroup below removes the same group.
    await(oracle.deleteAuthGroupNew(guests)) shouldBe ((0, AuthGroupNotEmpty))
    await(oracle.deleteAuthGroupNew(editors)) shouldBe ((1, DeleteSucceed))
    await(oracle.deleteAuthGroup(guests)) shouldBe 1
    await(oracle.findAuthGroups(Map("limit" -> 10, "offset" -> 0, "nested" -> false))) shouldBe EmptyList
  }

  test("permissions: a superuser has all, staff their own and their groups', others none") {
    val dora = newUser("dora")
    val readers = await(oracle.insertAuthGroup("readers", Seq(permissionId)))
    await(oracle.findAuthUserPermissions(dora, isSuperuser = false, isStaff = true)) shouldBe empty

    await(oracle.updateAuthUserPermission(dora, IdUpdating(Seq(permissionId), Seq()), IdUpdating(Seq(readers), Seq()))) shouldBe 1
    await(oracle.findAuthUserPermissions(dora, isSuperuser = false, isStaff = true)).map(_.id) shouldBe Seq(permissionId)
    await(oracle.findAuthUserPermissionIds(dora, isSuperuser = false, isStaff = true)) shouldBe Seq(permissionId)
    await(oracle.findAuthGroupPermissionsByUserId(dora, isSuperuser = false, isStaff = true)).map(gp => (gp.groupId, gp.permissionId)) shouldBe
      Seq((readers, permissionId))

    // For a superuser the full list is every permission, but the ids are only the direct grant.
    // With neither flag set, both results are empty.
    await(oracle.findAuthUserPermissions(dora, isSuperuser = true, isStaff = false)) shouldBe await(oracle.findAuthPermissions)
    await(oracle.findAuthUserPermissionIds(dora, isSuperuser = true, isStaff = false)) shouldBe Seq(permissionId)
    await(oracle.findAuthUserPermissions(dora, isSuperuser = false, isStaff = false)) shouldBe empty
    await(oracle.findAuthUserPermissionIds(dora, isSuperuser = false, isStaff = false)) shouldBe empty
    await(oracle.findAuthGroupPermissionsByUserId(dora, isSuperuser = true, isStaff = true)) shouldBe empty

    // taking the direct permission away leaves the one through the group
    await(oracle.updateAuthUserPermission(dora, IdUpdating(Seq(), Seq(permissionId)), IdUpdating(Seq(), Seq()))) shouldBe 1
    // With the direct grant removed the id list is empty, while the full list still shows the
    // permission through readers.
    await(oracle.findAuthUserPermissionIds(dora, isSuperuser = false, isStaff = true)) shouldBe empty
    await(oracle.findAuthUserPermissions(dora, isSuperuser = false, isStaff = true)).map(_.id) shouldBe Seq(permissionId)
    // An update with nothing to add or remove returns 0.
    await(oracle.updateAuthUserPermission(dora, IdUpdating(Seq(), Seq()), IdUpdating(Seq(), Seq()))) shouldBe 0
  }
}
