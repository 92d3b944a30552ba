/*
 * Reads the links between auth groups and permissions, and through them the permissions a user or
 * a group has. The table maps AUTH_GROUP_PERMISSIONS rows to entities. Beside BaseDalImpl's CRUD,
 * the repository's dal has queries that go from a user's group memberships to group-permission
 * links and then to permissions. Each query runs on the injected database and comes back as a
 * Twitter future.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import com.obsalia.api.TwitterFutureOps._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick.{BaseDalImpl, BaseTable}
import com.twitter.util.Future
import javax.inject.{Inject, Singleton}
import slick.jdbc.OracleProfile.api._

class AuthGroupPermissionTableOracle(tag: Tag)
  extends BaseTable[AuthGroupPermissionEntityOracle](tag, "AUTH_GROUP_PERMISSIONS") {

  override def id = column[Int]("ID")

  def groupId = column[Int]("GROUP_ID")

  def permissionId = column[Int]("PERMISSION_ID")

  override def * = (id, groupId, permissionId) <> ((AuthGroupPermissionEntityOracle.apply _).tupled, AuthGroupPermissionEntityOracle.unapply)
}

@Singleton
class AuthGroupPermissionRepository @Inject()(db: SlickExtensionsDatabaseSource) {

  lazy val authGroupPermissions = TableQuery[AuthGroupPermissionTableOracle]
  lazy val authUserGroups = TableQuery[AuthUserGroupTableOracle]
  lazy val authPermissions = TableQuery[AuthPermissionTableOracle]

  val dal = new BaseDalImpl[AuthGroupPermissionTableOracle, AuthGroupPermissionEntityOracle](db, authGroupPermissions) {

    // Pairs each of the user's group memberships with every link of that group. A permission held
    // through two groups therefore comes back twice.
    private def linksOfUser(userId: Int) = for {
      ug <- authUserGroups if ug.userId === userId
      gp <- authGroupPermissions if gp.groupId === ug.groupId
    } yield gp

    private def permissionsOf(links: Query[AuthGroupPermissionTableOracle, AuthGroupPermissionEntityOracle, Seq]) =
      // Joins the given links to the permissions table on permission id and keeps only the
      // permission side. Duplicate links give duplicate permissions.
      db.run(links.join(authPermissions).on(_.permissionId === _.id).map(_._2).result).toTwitterFuture

    /** The group-permission links of the groups the user is in. */
    def findGroupPermissionsByUserId(userId: Int): Future[Seq[AuthGroupPermissionEntityOracle]] =
      db.run(linksOfUser(userId).result).toTwitterFuture

    /** The permissions the user has through its groups. */
    def findPermissionsByUserId(userId: Int): Future[Seq[AuthPermissionEntityOracle]] = permissionsOf(linksOfUser(userId))

    def findPermissionsByGroupId(groupId: Int): Future[Seq[AuthPermissionEntityOracle]] =
      permissionsOf(authGroupPermissions.filter(_.groupId === groupId))
  }
}
