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

    /** The group-permission links of the groups the user is in. */
    def findGroupPermissionsByUserId(userId: Int): Future[Seq[AuthGroupPermissionEntityOracle]] = {
      val query = for {
        ug <- authUserGroups if ug.userId === userId
        gp <- authGroupPermissions if gp.groupId === ug.groupId
      } yield gp
      db.run(query.result).toTwitterFuture
    }

    /** The permissions the user has through its groups. */
    def findPermissionsByUserId(userId: Int): Future[Seq[AuthPermissionEntityOracle]] = {
      val query = for {
        ug <- authUserGroups if ug.userId === userId
        gp <- authGroupPermissions if gp.groupId === ug.groupId
        p <- authPermissions if p.id === gp.permissionId
      } yield p
      db.run(query.result).toTwitterFuture
    }

    def findPermissionsByGroupId(groupId: Int): Future[Seq[AuthPermissionEntityOracle]] = {
      val query = for {
        gp <- authGroupPermissions if gp.groupId === groupId
        p <- authPermissions if p.id === gp.permissionId
      } yield p
      db.run(query.result).toTwitterFuture
    }
  }
}
