/*
 * Maps the AUTH_GROUP table and loads groups with their permissions through the group-permission
 * link table. The DAL runs a paged join on the injected database source, turns the Scala future
 * into a Twitter future, and folds the flat (group, permission) rows into one nested entity per
 * group.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import javax.inject.Singleton
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.All
import com.obsalia.api.persistence.slick.{BaseDalImpl, BaseEntity, BaseTable}
import javax.inject.Inject
import slick.lifted.Index
import com.obsalia.api.TwitterFutureOps.ScalaToTwitterFuture
import com.twitter.util.Future
import slick.jdbc.OracleProfile.api._

case class AuthGroupEntityOracle(id: Int, name: String) extends BaseEntity

case class AuthGroupNestedEntityOracle(id: Int, name: String, permissions: Seq[AuthPermissionEntityOracle])

class AuthGroupTableOracle(tag: Tag) extends BaseTable[AuthGroupEntityOracle](tag, "AUTH_GROUP") {

  override def id = column[Int]("ID")

  def name = column[String]("NAME")

  override def * = (id, name) <> (AuthGroupEntityOracle.tupled, AuthGroupEntityOracle.unapply)

  /**
   * Unique index on NAME, so no two groups can share a name.
   */
  def idx: Index = index("AUTH_GROUP_ID_PK", name, unique = true)
}

@Singleton
class AuthGroupRepository @Inject()(db: SlickExtensionsDatabaseSource) {

  lazy val authGroups = TableQuery[AuthGroupTableOracle]
  lazy val authGroupPermissions = TableQuery[AuthGroupPermissionTableOracle]
  lazy val authPermissions = TableQuery[AuthPermissionTableOracle]

  val dal = new BaseDalImpl[AuthGroupTableOracle, AuthGroupEntityOracle](db, authGroups) {

    def findAllNested(limit: Int = 100, offset: Int = 0): Future[Seq[AuthGroupNestedEntityOracle]] = {
      ((if (limit == All) {
        db.run(
          authGroups
            .sortBy(_.id.asc.nullsLast)
            .drop(offset)
            .flatMap { g =>
              // These are inner joins, so a group with no permission rows yields no tuples and is
              // missing from the result.
              authGroupPermissions
                .filter(gp => g.id === gp.groupId)
                .flatMap { gp =>
                  authPermissions
                    .filter(p => gp.permissionId === p.id)
                    .map { p => (g, p) }
                }
            }
            .result)
      } else {
        db.run(
          authGroups
            .sortBy(_.id.asc.nullsLast)
            .drop(offset)
            .take(limit)
            .flatMap { g =>
              authGroupPermissions
                .filter(gp => g.id === gp.groupId)
                .flatMap { gp =>
                  authPermissions
                    .filter(p => gp.permissionId === p.id)
                    .map { p => (g, p) }
                }
            }
            .result)
      }).toTwitterFuture) map { a =>
        // Rows (g1,p1),(g1,p2),(g2,p3) become g1 with [p1,p2] and g2 with [p3]. The grouping goes
        // through a Map, so the output does not keep the id sort.
        a.groupBy(_._1)
          .map(g => AuthGroupNestedEntityOracle(g._1.id, g._1.name, g._2.map(_._2)))
          .toSeq
      }
    }
  }
}
