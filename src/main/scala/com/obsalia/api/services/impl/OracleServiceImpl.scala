/*
 * Exposes the user, group and permission operations of OracleService by delegating to the `dal`
 * object of six injected repositories and chaining the resulting Twitter Futures. Paged lookups
 * first count matching rows and, when the count is zero, answer with `EmptyList` without running
 * the page query. Writes that span several tables run as sequential `flatMap` steps, so each step
 * starts only after the previous one has completed. Permission lookups branch on the superuser and
 * staff flags in a fixed order: superuser first, then staff, then everyone else. The reader and
 * book operations at the end are declared but left as `???`.
 */
package com.obsalia.api.services.impl

import javax.inject._

import com.obsalia.api.persistence.slick_extensions.auth._
import com.obsalia.api.services.OracleService
import com.obsalia.api._
import com.obsalia.api.persistence.All
import com.obsalia.api.domains.auth.{AuthGroup, AuthGroupNested, IdUpdating}
import com.twitter.util.Future
import org.joda.time.{DateTime, DateTimeZone}
import slick.jdbc.OracleProfile.api._

/**
  * Oracle access service implementation of OracleService.
  *
  * @param authUserRepository            data access object for auth users
  * @param authGroupRepository           data access object for auth groups
  * @param authPermissionRepository      data access object for auth permissions
  * @param authUserGroupRepository       data access object for user-group links
  * @param authUserPermissionRepository  data access object for user-permission links
  * @param authGroupPermissionRepository data access object for group-permission links
  */
@Singleton
class OracleServiceImpl @Inject()(
                                   authUserRepository: AuthUserRepository,
                                   authGroupRepository: AuthGroupRepository,
                                   authPermissionRepository: AuthPermissionRepository,
                                   authUserGroupRepository: AuthUserGroupRepository,
                                   authUserPermissionRepository: AuthUserPermissionRepository,
                                   authGroupPermissionRepository: AuthGroupPermissionRepository
                                 ) extends OracleService {

  override def findAuthUser(id: Int): Future[Option[AuthUserEntityOracle]] = authUserRepository.dal.findById(id)

  /**
   * Takes the first row matched by the username filter, or `None` when no row matches.
   */
  override def findAuthUser(username: String): Future[Option[AuthUserEntityOracle]] = authUserRepository.dal.findByFilter(a => a.username === username).map(_.headOption)

  /**
   * The count is computed first, and it becomes the first element of the returned pair. For
   * example, with a count of 42, a limit of 10 and an offset of 20, the result pairs 42 with that
   * page of at most 10 users.
   */
  override def findAuthUsers(limit: Int, offset: Int, username: Option[String], identity: Option[String], fullName: Option[String], gender: Option[String], isSuperuser: Option[Boolean], isActive: Option[Boolean], ordering: Option[String]): Future[(Int, Seq[AuthUserEntityOracle])] =
    authUserRepository.dal.countByFilter(username, identity, fullName, gender, isSuperuser, Some(true), isActive)
      .flatMap {
        case 0 => Future.value(EmptyList)
        case n => authUserRepository.dal.findAllByFilter(limit, offset, username, identity, fullName, gender, isSuperuser, Some(true), isActive, ordering).map(content => (n, content))
      }

  override def updateAuthUserLastLogin(id: Int): Future[StatusCode] = authUserRepository.dal.updateLastLogin(id)

  override def insertAuthUser(username: String, identity: String, fullName: String, gender: String, dob: Option[java.sql.Date], email: Option[String], mobile: Option[String], address: Option[String], postcode: Option[String], profileUrl: Option[String]): Future[Int] = {
    // All three timestamps on the new row share this single instant, taken in a fixed UTC+8 offset
    // rather than the server's zone.
    val now = DateTime.now(DateTimeZone.forOffsetHours(8))
    // The id is passed as 0 and the password is set to `Config.defaultPassword`. New users always
    // start as active, non-superuser staff.
    authUserRepository.dal.insert(AuthUserEntityOracle(0, username, identity, Config.defaultPassword, fullName, gender, dob, email, mobile, address, postcode, profileUrl, isSuperuser = false, isStaff = true, isActive = true, now, now, now))
  }

  override def updateAuthUser(id: Int, identity: String, fullName: String, gender: String, dob: Option[java.sql.Date], email: String, mobile: String, address: String, postcode: String, profileUrl: String, isStaff: Boolean, isActive: Boolean): Future[Int] =
    // Email, mobile, address, postcode and profile URL arrive as plain strings and are converted
    // by `optionStr` before the update.
    authUserRepository.dal.updateUser(id, identity, fullName, gender, dob, optionStr(email), optionStr(mobile), optionStr(address), optionStr(postcode), optionStr(profileUrl), isStaff, isActive)

  override def deleteAuthUser(id: Int): Future[Int] = authUserRepository.dal.deleteById(id)

  override def updateAuthUserPassword(userId: Int, password: String): Future[Int] = authUserRepository.dal.updateUserPassword(userId, password)

  override def findAuthUserPassword(id: Int): Future[Option[String]] = authUserRepository.dal.findPassword(id)

  override def findAuthPermissions: Future[Seq[AuthPermissionEntityOracle]] = authPermissionRepository.dal.findAll(All)

  /**
   * The map must hold an Int under "limit" and "offset", which are read before any query runs. A
   * missing key makes `Map.apply` throw. "nested" is read only when the count is nonzero.
   */
  override def findAuthGroups(queryFilter: Map[String, _]): Future[(Int, Seq[_])] = {
    val limit = queryFilter("limit").asInstanceOf[Int]
    val offset = queryFilter("offset").asInstanceOf[Int]
    authGroupRepository.dal.count()
      .flatMap {
        case 0 => Future.value(EmptyList)
        // Picks the nested query and domain mapping when the flag is true; otherwise the flat
        // group list is returned.
        case n if queryFilter("nested").asInstanceOf[Boolean]  =>
          authGroupRepository.dal.findAllNested(limit, offset)
            .map(content => (n, AuthGroupNested.toDomainOracle(content)))
        case n =>
          authGroupRepository.dal.findAll(limit, offset)
            .map(content => (n, AuthGroup.toDomainOracle(content)))
      }
  }

  override def findAuthGroupsNested(limit: Int, offset: Int): Future[(Int, Seq[AuthGroupNestedEntityOracle])] =
    authGroupRepository.dal.count()
      .flatMap {
        case 0 => Future.value(EmptyList)
        case n =>
          authGroupRepository.dal.findAllNested(limit, offset)
            .map(content => (n, content))
      }

  /**
   * The permission links need the id generated by the group insert, so they are written only after
   * that insert completes. The group id is returned, not the number of links.
   */
  override def insertAuthGroup(name: String, groupPermissionIds: Seq[Int]): Future[Int] =
    authGroupRepository.dal.insert(AuthGroupEntityOracle(0, name))
      .flatMap(groupId =>
        authGroupPermissionRepository.dal.insert(groupPermissionIds.map(a => AuthGroupPermissionEntityOracle(0, groupId, a)))
          .map(_ => groupId))

  override def deleteAuthGroup(id: Int): Future[Int] = authGroupRepository.dal.deleteById(id)

  /**
   * The group is deleted only when no user ids are linked to it. Otherwise the result is `(0,
   * AuthGroupNotEmpty)` and the delete is never issued.
   */
  override def deleteAuthGroupNew(id: Int): Future[(Int, String)] = {
    authUserGroupRepository.dal.findUserIdsInAuthGroup(id)
      .flatMap {
        case Nil => authGroupRepository.dal.deleteById(id).map(r => (r, DeleteSucceed))
        // The two arguments are auto-tupled into the `(Int, String)` pair the signature requires.
        case _ => Future.value(0, AuthGroupNotEmpty)
    }
  }

  /**
   * The three steps run in order: rename, remove the `delete` permission ids for this group, then
   * link the `insert` ids. The result adds up the row counts. For example, 1 renamed + 2 deleted +
   * inserts of Seq(1, 1) gives 5.
   */
  override def updateAuthGroup(id: Int, name: String, insert: Seq[Int], delete: Seq[Int]): Future[Int] =
    authGroupRepository.dal.update(AuthGroupEntityOracle(id, name))
      .flatMap(group =>
        authGroupPermissionRepository.dal.deleteByFilter(a => a.permissionId.inSetBind(delete) && a.groupId === id)
          .flatMap(deleted =>
            authGroupPermissionRepository.dal.insert(insert.map(a => AuthGroupPermissionEntityOracle(0, id, a)))
              .map { inserted => group + deleted + inserted.sum }))

  /**
   * Superusers receive every permission. Staff receive their direct permissions merged with those
   * of their groups, deduplicated and sorted by app label and then id. All other users get an
   * empty list.
   */
  override def findAuthUserPermissions(userId: Int, isSuperuser: Boolean, isStaff: Boolean): Future[Seq[AuthPermissionEntityOracle]] =
    (isSuperuser, isStaff) match {
      case (true, _) => authPermissionRepository.dal.findAll(All)
      case (_, true) =>
        for {
          up <-authUserPermissionRepository.dal.findPermissionsByUserId(userId)
          gp <- authGroupPermissionRepository.dal.findPermissionsByUserId(userId)
        } yield (up ++ gp).distinct.sortBy(p => (p.appLabel, p.id))
      case _ => Future.value(Seq())
    }

  override def findAuthUserPermissionIds(userId: Int, isSuperuser: Boolean, isStaff: Boolean): Future[Seq[Int]] =
    (isSuperuser, isStaff) match {
      case (true, _) => authPermissionRepository.dal.findAllIds
      // For staff, only the ids from direct user-permission rows are looked up.
      case (_, true) => authUserPermissionRepository.dal.findPermissionIdsByUserId(userId)
      case _ => Future.value(Seq())
    }

  /**
   * Four writes run strictly in order: group unlinks, group links, permission unlinks, permission
   * links. The sum of all affected rows is collapsed to a flag. For example, 0 + Seq(1).sum + 0 +
   * Seq().sum = 1 gives 1, and a change that touches no rows gives 0.
   */
  override def updateAuthUserPermission(userId: Int, permissionIds: IdUpdating, groupIds: IdUpdating): Future[Int] =
    authUserGroupRepository.dal.deleteByFilter(a => a.groupId.inSetBind(groupIds.delete) && a.userId === userId)
      .flatMap(userGroupDeleted =>
        authUserGroupRepository.dal.insert(groupIds.insert.map(g => AuthUserGroupEntityOracle(0, userId, g)))
          .flatMap(userGroupInserted =>
            authUserPermissionRepository.dal.deleteByFilter(a => a.permissionId.inSetBind(permissionIds.delete) && a.userId === userId)
              .flatMap(userPermissionDeleted =>
                authUserPermissionRepository.dal.insert(permissionIds.insert.map(p => AuthUserPermissionEntityOracle(0, userId, p)))
                  .map(userPermissionInserted =>
                    if (userGroupDeleted + userGroupInserted.sum + userPermissionDeleted + userPermissionInserted.sum > 0) 1 else 0))))

  override def findAuthGroupPermissionsByUserId(userId: Int, isSuperuser: Boolean, isStaff: Boolean): Future[Seq[AuthGroupPermissionEntityOracle]] =
    (isSuperuser, isStaff) match {
      // Superusers get an empty list here, even though `findAuthUserPermissions` grants them every
      // permission.
      case (true, _) => Future.value(Seq())
      case (_, true) => authGroupPermissionRepository.dal.findGroupPermissionsByUserId(userId)
      case _ => Future.value(Seq())
    }

  /**
   * Looks up the permissions linked to one group, keyed by that group's id.
   */
  override def findAuthGroupPermissions(id: Int): Future[Seq[AuthPermissionEntityOracle]] = authGroupPermissionRepository.dal.findPermissionsByGroupId(id)

  override def inactiveReaderMember(by: String, ids: Seq[Int]) = ???
  override def findReaderBorrowRecords(param: String, by: String, recordOption: String, limit: Int, offset: Int) = ???
  override def countReaderBorrowRecords(readerId: Int, recordOption: String) = ???
  override def updateReaderMemberCard(id: Int, barcode: String, rfid: String) = ???
  override def updateReaderMemberSuspend(id: Int, days: Count) = ???
  override def borrowBooks(readerId: Int, bookBarcodes: Seq[String], dueTime: DateTime) = ???
  override def returnBooks(bookBarcodes: Seq[String]) = ???
  override def updateBookInfoItem(id: String, item: String, oldId: Option[String]) = ???

}
