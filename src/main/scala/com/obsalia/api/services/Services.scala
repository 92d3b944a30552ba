/*
 * Declares the service interfaces the controllers call. They cover shelf management answering
 * (status, JSON body) pairs, the user, group, permission and circulation operations on Oracle, and
 * the two ISBN catalogue lookups. ServicesModule binds ShelfService and OracleService to
 * implementations and builds the catalogue services with their own HTTP clients. Every method
 * returns a Twitter Future, so callers compose results without blocking.
 */
package com.obsalia.api.services

import com.obsalia.api.domains.auth.IdUpdating
import com.obsalia.api.http.biz.shelf._
import com.obsalia.api.http.{InterLibRequest, Z3991MarcRequest}
import com.obsalia.api.persistence.slick_extensions.auth._
import com.obsalia.api.{Count, StatusCode}
import com.twitter.util.Future
import org.joda.time.DateTime

/**
 * Shelf management. Each call checks the request's token and the given permission first, then
 * answers (status code, JSON body).
 */
trait ShelfService {
  def insertShelf(request: PostBookShelfRequest, permission: String): Future[(Int, String)]

  def updateShelf(request: PatchBookShelfByIdRequest, permission: String): Future[(Int, String)]

  /**
   * The list request carries the limit, offset and request path from which the http package's prev
   * and next build page links.
   */
  def findShelfList(request: GetBookShelfListRequest, permission: String): Future[(Int, String)]

  /**
   * The by-id request has BaseGetByIdRequest's slickToHttpResponse, which answers 404 when no row
   * comes back and 200 otherwise.
   */
  def findShelfById(request: GetBookShelfByIdRequest, permission: String): Future[(Int, String)]

  def deleteShelfById(request: DeleteBookShelfByIdRequest, permission: String): Future[(Int, String)]

  def deleteShelfBulk(request: DeleteBookShelfBulkRequest, permission: String): Future[(Int, String)]
}

/** Users, groups and permissions, and the circulation calls, on the Oracle database. */
trait OracleService {
  def findAuthUser(id: Int): Future[Option[AuthUserEntityOracle]]

  def findAuthUser(username: String): Future[Option[AuthUserEntityOracle]]

  /**
   * Pairs a count with a page of users. The parameters follow
   * AuthUserRepository.findAllByFilter's, but there is no isStaff filter here.
   */
  def findAuthUsers(limit: Int, offset: Int, username: Option[String], identity: Option[String], fullName: Option[String], gender: Option[String], isSuperuser: Option[Boolean], isActive: Option[Boolean], ordering: Option[String]): Future[(Int, Seq[AuthUserEntityOracle])]

  /**
   * Answers with a StatusCode, an Int alias, rather than with a row.
   */
  def updateAuthUserLastLogin(id: Int): Future[StatusCode]

  /**
   * Takes no password and no superuser, staff or active flag, only the profile fields.
   */
  def insertAuthUser(username: String, identity: String, fullName: String, gender: String, dob: Option[java.sql.Date], email: Option[String], mobile: Option[String], address: Option[String], postcode: Option[String], profileUrl: Option[String]): Future[Int]

  /**
   * email, mobile, address, postcode and profileUrl are plain Strings here, while the repository's
   * updateUser takes them as Options.
   */
  def updateAuthUser(id: Int, identity: String, fullName: String, gender: String, dob: Option[java.sql.Date], email: String, mobile: String, address: String, postcode: String, profileUrl: String, isStaff: Boolean, isActive: Boolean): Future[Int]

  def deleteAuthUser(id: Int): Future[Int]

  def updateAuthUserPassword(userId: Int, password: String): Future[Int]

  def findAuthUserPassword(id: Int): Future[Option[String]]

  def findAuthPermissions: Future[Seq[AuthPermissionEntityOracle]]

  /**
   * queryFilter is an untyped map, and the result pairs a count with rows of unspecified type.
   */
  def findAuthGroups(queryFilter: Map[String, _]): Future[(Int, Seq[_])]

  def findAuthGroupsNested(limit: Int, offset: Int): Future[(Int, Seq[AuthGroupNestedEntityOracle])]

  def insertAuthGroup(name: String, groupPermissionIds: Seq[Int]): Future[Int]

  def deleteAuthGroup(id: Int): Future[Int]

  /**
   * Returns a (status, message) pair, where deleteAuthGroup returns a bare Int.
   */
  def deleteAuthGroupNew(id: Int): Future[(Int, String)]

  /**
   * The ids to add and to remove come as two separate lists rather than as an IdUpdating.
   */
  def updateAuthGroup(id: Int, name: String, insert: Seq[Int], delete: Seq[Int]): Future[Int]

  def findAuthUserPermissions(userId: Int, isSuperuser: Boolean, isStaff: Boolean): Future[Seq[AuthPermissionEntityOracle]]

  /**
   * Same parameters as findAuthUserPermissions, but yields only ids.
   */
  def findAuthUserPermissionIds(userId: Int, isSuperuser: Boolean, isStaff: Boolean): Future[Seq[Int]]

  /**
   * Permission links and group links both change in one call, each as an IdUpdating of ids to add
   * and ids to remove.
   */
  def updateAuthUserPermission(userId: Int, permissionIds: IdUpdating, groupIds: IdUpdating): Future[Int]

  /**
   * Returns group-permission link rows, not the permissions themselves.
   */
  def findAuthGroupPermissionsByUserId(userId: Int, isSuperuser: Boolean, isStaff: Boolean): Future[Seq[AuthGroupPermissionEntityOracle]]

  def findAuthGroupPermissions(id: Int): Future[Seq[AuthPermissionEntityOracle]]

  def inactiveReaderMember(by: String, ids: Seq[Int]): Future[Int]

  /**
   * Answers (status, JSON body), unlike countReaderBorrowRecords, which takes a reader id and
   * gives a bare count.
   */
  def findReaderBorrowRecords(param: String, by: String, recordOption: String, limit: Int, offset: Int): Future[(Int, String)]

  def countReaderBorrowRecords(readerId: Int, recordOption: String): Future[Int]

  def updateReaderMemberCard(id: Int, barcode: String, rfid: String): Future[Int]

  /**
   * days is a Count, an Int alias from the api package.
   */
  def updateReaderMemberSuspend(id: Int, days: Count): Future[Int]

  /**
   * One dueTime applies to every barcode in the call.
   */
  def borrowBooks(readerId: Int, bookBarcodes: Seq[String], dueTime: DateTime): Future[Int]

  def returnBooks(bookBarcodes: Seq[String]): Future[Int]

  def updateBookInfoItem(id: String, item: String, oldId: Option[String]): Future[Int]
}

/** Book records by ISBN from the InterLib catalogue server, as catalogue JSON. */
trait InterLibService {
  /**
   * Runs through the HttpClient that ServicesModule builds for the interlib.dest flag.
   */
  def findBookByISBNFromInterLib(request: InterLibRequest): Future[(Int, String)]
}

/** Book records and CLC numbers by ISBN from the Z39.50 MARC gateway. */
trait Z3991MarcService {
  /**
   * Runs through the HttpClient that ServicesModule builds for the z3991.dest flag.
   */
  def findBookByISBNFromZ3991Marc(request: Z3991MarcRequest): Future[(Int, String)]

  /**
   * Takes a bare ISBN string rather than a Z3991MarcRequest.
   */
  def findClcByISBNFromZ3991Marc(isbn: String): Future[(Int, String)]
}
