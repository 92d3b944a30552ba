/*
 * Reads and updates auth users on the library database. AuthUserEntityOracle is one user row. The
 * repository's dal extends BaseDalImpl's id-based CRUD with user queries. One filter builder
 * serves both counting and paged listing, so a page and its total use the same conditions. The
 * update methods change chosen columns and stamp the current UTC+8 time. Every call runs on the
 * injected database and comes back as a Twitter future.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import java.sql.Date

import com.obsalia.api.TwitterFutureOps._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.All
import com.obsalia.api.persistence.slick.{BaseDalImpl, BaseEntity}
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import com.twitter.util.Future
import javax.inject.{Inject, Singleton}
import org.joda.time.{DateTime, DateTimeZone}
import slick.ast.Ordering
import slick.jdbc.OracleProfile.api._
import slick.lifted.ColumnOrdered

/**
 * The three DateTime fields rely on the Joda column types imported from OracleJodaSupport; dob
 * stays a java.sql.Date, and the Option fields are nullable columns.
 */
case class AuthUserEntityOracle(id: Int,
                                username: String,
                                identity: String,
                                password: String,
                                fullName: String,
                                gender: String,
                                dob: Option[Date],
                                email: Option[String],
                                mobile: Option[String],
                                address: Option[String],
                                postcode: Option[String],
                                profileUrl: Option[String],
                                isSuperuser: Boolean,
                                isStaff: Boolean,
                                isActive: Boolean,
                                createAt: DateTime,
                                updateAt: DateTime,
                                lastLogin: DateTime) extends BaseEntity

@Singleton
class AuthUserRepository @Inject()(db: SlickExtensionsDatabaseSource) {

  lazy val authUsers = TableQuery[AuthUserTableOracle]

  val dal = new BaseDalImpl[AuthUserTableOracle, AuthUserEntityOracle](db, authUsers) {

    /** The clock new users get their times from (OracleServiceImpl.insertAuthUser): UTC+8. */
    private def now = DateTime.now(DateTimeZone.forOffsetHours(8))

    /** Users matching every given filter; a None filter matches all. */
    private def filtered(username: Option[String], identity: Option[String], fullName: Option[String],
                         gender: Option[String], isSuperuser: Option[Boolean], isStaff: Option[Boolean],
                         isActive: Option[Boolean]) =
      authUsers.filter { u =>
        // Each given filter becomes an equality test, and the tests are joined with &&; with none
        // given, a true literal keeps every row. For example, gender Some("F") and isActive
        // Some(true) give gender = 'F' AND isActive = true.
        Seq(username.map(u.username === _), identity.map(u.identity === _), fullName.map(u.fullName === _),
          gender.map(u.gender === _), isSuperuser.map(u.isSuperuser === _), isStaff.map(u.isStaff === _),
          isActive.map(u.isActive === _)).flatten.reduceLeftOption(_ && _).getOrElse(LiteralColumn(true))
      }

    def countByFilter(username: Option[String], identity: Option[String], fullName: Option[String],
                      gender: Option[String], isSuperuser: Option[Boolean], isStaff: Option[Boolean],
                      isActive: Option[Boolean]): Future[Int] =
      // Counts rows under the same filter as findAllByFilter but without paging or ordering,
      // giving the total that a page is taken from.
      db.run(filtered(username, identity, fullName, gender, isSuperuser, isStaff, isActive).length.result).toTwitterFuture

    /**
     * ordering is a field name (id, username, fullName, lastLogin), with a leading "-" for
     * descending; by id otherwise.
     */
    def findAllByFilter(limit: Int, offset: Int, username: Option[String], identity: Option[String],
                        fullName: Option[String], gender: Option[String], isSuperuser: Option[Boolean],
                        isStaff: Option[Boolean], isActive: Option[Boolean], ordering: Option[String]): Future[Seq[AuthUserEntityOracle]] = {
      // The direction comes from the raw string and the column from the string without the dash.
      // So "-lastLogin" sorts by lastLogin descending, and an unknown "-age" sorts by id
      // descending.
      val direction = if (ordering.exists(_.startsWith("-"))) Ordering.Desc else Ordering.Asc
      val sorted = filtered(username, identity, fullName, gender, isSuperuser, isStaff, isActive).sortBy { u =>
        val column: Rep[_] = ordering.map(_.stripPrefix("-")) match {
          case Some("username") => u.username
          case Some("fullName") => u.fullName
          case Some("lastLogin") => u.lastLogin
          case _ => u.id
        }
        // ColumnOrdered lets a column chosen at run time, typed only as Rep[_], carry the
        // direction.
        ColumnOrdered(column, Ordering(direction))
      }.drop(offset)
      // A limit of All (-1) skips take, returning every row past offset.
      db.run((if (limit == All) sorted else sorted.take(limit)).result).toTwitterFuture
    }

    def updateLastLogin(id: Int): Future[Int] =
      // Changes only lastLogin; the count of rows updated is 0 when no user has the id.
      db.run(authUsers.filter(_.id === id).map(_.lastLogin).update(now)).toTwitterFuture

    def updateUser(id: Int, identity: String, fullName: String, gender: String, dob: Option[Date],
                   email: Option[String], mobile: Option[String], address: Option[String], postcode: Option[String],
                   profileUrl: Option[String], isStaff: Boolean, isActive: Boolean): Future[Int] =
      // username, password, isSuperuser and createAt stay as they are, and None in an Option field
      // writes NULL to that column.
      db.run(authUsers.filter(_.id === id)
        .map(u => (u.identity, u.fullName, u.gender, u.dob, u.email, u.mobile, u.address, u.postcode, u.profileUrl,
          u.isStaff, u.isActive, u.updateAt))
        .update((identity, fullName, gender, dob, email, mobile, address, postcode, profileUrl, isStaff, isActive,
          now))).toTwitterFuture

    def updateUserPassword(id: Int, password: String): Future[Int] =
      // The password is stored as passed, and updateAt moves with it in the same statement.
      db.run(authUsers.filter(_.id === id).map(u => (u.password, u.updateAt)).update((password, now))).toTwitterFuture

    def findPassword(id: Int): Future[Option[String]] =
      // Reads just the password column; None when no user has the id.
      db.run(authUsers.filter(_.id === id).map(_.password).result.headOption).toTwitterFuture
  }
}
