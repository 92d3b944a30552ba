/*
 * Maps the Oracle auth_user_groups join table, which links users to groups, and queries it. The
 * table class turns each row into an entity, adds cascading foreign keys to users and groups, and
 * makes each (user, group) pair unique. The repository hands one shared TableQuery to a
 * BaseDalImpl and adds a query for the user ids in a group, returned as a Twitter future.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import com.obsalia.api.persistence.slick.{BaseDalImpl, BaseEntity, BaseTable}
import com.obsalia.api.TwitterFutureOps._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import javax.inject.{Inject, Singleton}
import slick.jdbc.OracleProfile.api._

case class AuthUserGroupEntityOracle(id: Int,
                               userId: Int,
                               groupId: Int) extends BaseEntity

class AuthUserGroupTableOracle(tag: Tag)
  extends BaseTable[AuthUserGroupEntityOracle](tag, "auth_user_groups") {

  // columns
  override def id = column[Int]("ID")
  def userId = column[Int]("USER_ID")
  def groupId = column[Int]("GROUP_ID")

  // *-projection
  override def * = (id, userId, groupId) <> ((AuthUserGroupEntityOracle.apply _).tupled, AuthUserGroupEntityOracle.unapply)

  // foreign keys
  def user  = foreignKey("USER_GROUP_USER__FK", userId, TableQuery[AuthUserTableOracle])(_.id, onUpdate = ForeignKeyAction.Cascade, onDelete = ForeignKeyAction.Cascade)
  /**
   * With cascade on both keys, deleting a user or group also deletes its membership rows, and
   * changing its id updates them.
   */
  def group = foreignKey("USER_GROUP_GROUP__FK", groupId, TableQuery[AuthGroupTableOracle])(_.id, onUpdate = ForeignKeyAction.Cascade, onDelete = ForeignKeyAction.Cascade)

  // indexes
  def  idx = index("AUTH_USER_GROUPS_ID_PK", (userId, groupId), unique = true)
}

@Singleton
class AuthUserGroupRepository @Inject()(db: SlickExtensionsDatabaseSource) {

  /**
   * Although lazy, this query is built during construction, because dal reads it right away.
   */
  lazy val authUserGroups = TableQuery[AuthUserGroupTableOracle]

  /**
    * Data access layer object that communicates with database
    */
  val dal = new BaseDalImpl[AuthUserGroupTableOracle, AuthUserGroupEntityOracle](db, authUserGroups) {

    def findUserIdsInAuthGroup(groupId: Int) = {
      // This yields one user id per membership row of the group, or an empty sequence if the group
      // has no members.
      val q = authUserGroups.withFilter(_.groupId === groupId).map(_.userId)

      db.run {
        // The Scala future from db.run becomes a Twitter future holding the Seq of user ids.
        q.result
      }.toTwitterFuture
    }
  }
}
