/*
 * Maps the Oracle table AUTH_USER_PERMISSIONS, which links users to permissions, and looks up the
 * permissions each user holds. Each row maps to the case class through the * projection. The
 * repository's data-access object joins link rows to the permission table by user id. It runs the
 * query on the injected database and converts Slick's Future to a Twitter Future.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import com.obsalia.api.persistence.slick.{BaseDalImpl, BaseEntity, BaseTable}
import slick.jdbc.OracleProfile.api._
import com.obsalia.api.TwitterFutureOps._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import javax.inject.{Inject, Singleton}
import com.twitter.util.{Future => TwitterFuture}
import slick.model.ForeignKeyAction

case class AuthUserPermissionEntityOracle(id: Int,
                                          userId: Int,
                                          permissionId: Int) extends BaseEntity

class AuthUserPermissionTableOracle(tag: Tag) extends BaseTable[AuthUserPermissionEntityOracle](tag, "AUTH_USER_PERMISSIONS") {
  override def id = column[Int]("ID")

  def userId = column[Int]("USER_ID")

  def permissionId = column[Int]("PERMISSION_ID")

  override def * = (
    id,
    userId,
    permissionId) <> ((AuthUserPermissionEntityOracle.apply _).tupled, AuthUserPermissionEntityOracle.unapply)

  /**
   * Deleting or renumbering a user cascades to that user's link rows, and the permission key below
   * does the same for permissions.
   */
  def user = foreignKey("USER_PERM_USER__FK", userId, TableQuery[AuthUserTableOracle])(_.id,
    onUpdate = ForeignKeyAction.Cascade,
    onDelete = ForeignKeyAction.Cascade)

  def permission = foreignKey("USER_PERM_PERM__FK", permissionId, TableQuery[AuthPermissionTableOracle])(_.id,
    onUpdate = ForeignKeyAction.Cascade,
    onDelete = ForeignKeyAction.Cascade)

  /**
   * Because the pair is unique, granting the same permission to one user twice fails in the
   * database.
   */
  def idx = index("AUTH_USER_PERMISSIONS_ID_PK", (userId, permissionId), unique = true)
}

@Singleton
class AuthUserPermissionRepository @Inject()(db: SlickExtensionsDatabaseSource) {

  lazy val authUserPermissions = TableQuery[AuthUserPermissionTableOracle]
  lazy val authPermissions = TableQuery[AuthPermissionTableOracle]

  val dal = new BaseDalImpl[AuthUserPermissionTableOracle, AuthUserPermissionEntityOracle](db, authUserPermissions) {

    def findPermissionsByUserId(userId: Int): TwitterFuture[Seq[AuthPermissionEntityOracle]] = {
      val query = for {
        // This is an inner join, so a user without link rows yields an empty Seq, not a failure.
        p <- authUserPermissions if p.userId === userId
        ap <- authPermissions if ap.id === p.permissionId
      } yield ap

      db.run {
        query.result
      }.toTwitterFuture
    }

    // Yields the same rows as findPermissionsByUserId, projected to the permission id alone.
    def findPermissionIdsByUserId(userId: Int): TwitterFuture[Seq[Int]] = {
      val query = for {
        p <- authUserPermissions if p.userId === userId
        ap <- authPermissions if ap.id === p.permissionId
      } yield ap.id

      db.run {
        query.result
      }.toTwitterFuture
    }
  }
}
