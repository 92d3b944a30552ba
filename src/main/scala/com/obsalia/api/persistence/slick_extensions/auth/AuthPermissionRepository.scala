/*
 * Maps the Oracle auth_permission table to a case class and exposes it through a singleton
 * repository backed by the injected Slick database source. The repository's data-access object
 * inherits generic operations from BaseDalImpl and adds a query listing every permission ID.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import javax.inject.Inject
import javax.inject.Singleton

import com.obsalia.api.modules.SlickExtensionsDatabaseModule
import com.obsalia.api._
import com.obsalia.api.persistence.slick.{BaseDalImpl, BaseEntity, BaseTable}
import com.twitter.util.Future
import slick.jdbc.OracleProfile.api._
import slick.lifted.{Index, ProvenShape, Tag}

case class AuthPermissionEntityOracle(id: Int,
                                      appLabel: String,
                                      name: String,
                                      path: String) extends BaseEntity

class AuthPermissionTableOracle(tag: Tag) extends BaseTable[AuthPermissionEntityOracle](tag, "auth_permission") {
  override def id: Rep[Int] = column[Int]("ID")
  def appLabel = column[String]("APP_LABEL")
  def name = column[String]("NAME")
  def path = column[String]("PATH")
  /**
   * The tuple order must match the constructor order, since tupled and unapply convert rows to
   * entities and back positionally.
   */
  override def * : ProvenShape[AuthPermissionEntityOracle] = (id, appLabel, name, path) <> (AuthPermissionEntityOracle.tupled, AuthPermissionEntityOracle.unapply)
  /**
   * Declares that no two rows may share the same appLabel, name and path combination.
   */
  def idx: Index = index("AUTH_PERMISSION_ID_UINDEX", (appLabel, name, path), unique = true)

}

@Singleton
class AuthPermissionRepository @Inject()(db: SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource) {

  lazy val authPermissions = TableQuery[AuthPermissionTableOracle]

  val dal = new BaseDalImpl[AuthPermissionTableOracle, AuthPermissionEntityOracle](db, authPermissions) {

    // Projects only the ID column with no ordering, so IDs arrive in whatever order the database
    // returns them.
    def findAllIds: Future[Seq[Int]] = {
      val q = authPermissions map {
        p => p.id
      }
      db.run(q.result).toTwitterFuture
    }

  }
}
