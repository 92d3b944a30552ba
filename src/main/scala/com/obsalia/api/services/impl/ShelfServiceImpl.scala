/*
 * Serves create, patch, list, read and delete of book shelves against the shelf repository's
 * data-access layer, and every call goes through authorized first. Each public method returns a
 * Future of an HTTP status code and a body string. Requests become BookShelfEntityOracle rows
 * through toEntity, or through a copy of the stored row when patching. Rows go back out through
 * toShelfWithId, which turns missing text into empty strings and missing numbers into 0. The shelf
 * number is the row id, so existence checks, lookups and deletes are all keyed on it.
 */
package com.obsalia.api.services.impl

import com.nimbusds.jose.crypto.MACVerifier
import com.nimbusds.jwt.SignedJWT
import com.obsalia.api._
import com.obsalia.api.domains.book.{BookShelf, BookShelfWithId}
import com.obsalia.api.http.biz.shelf._
import com.obsalia.api.http.{next, prev}
import com.obsalia.api.persistence.slick_extensions.auth.AuthUserEntityOracle
import com.obsalia.api.persistence.slick_extensions.reader.{BookShelfEntityOracle, BookShelfRepository}
import com.obsalia.api.services.{OracleService, ShelfService}
import com.twitter.finagle.http.Status
import com.twitter.inject.annotations.Flag
import com.twitter.util.Future
import javax.inject.{Inject, Singleton}
import org.joda.time.DateTime
import play.api.libs.json.Json

import scala.util.Try

/**
 * Shelves in BOOK_SHELF, the shelf number being the row id. The Authorization header carries a
 * token signed with the token.secret flag whose subject is a user id.
 */
@Singleton
class ShelfServiceImpl @Inject()(bookShelfRepository: BookShelfRepository,
                                 oracleService: OracleService,
                                 @Flag("token.secret") tokenSecret: String) extends ShelfService {

  private val dal = bookShelfRepository.dal
  /**
   * This is the shared 404 body for updateShelf and deleteShelfById, while findShelfById answers
   * its 404 with the plain text "not found" instead.
   */
  private val notFound = valueJson("error", "not found")

  /**
   * The number is checked before inserting, so posting A-01 twice makes the second call answer 400
   * "shelf A-01 exists" without touching insertDoc.
   */
  override def insertShelf(request: PostBookShelfRequest, permission: String): Future[(Int, String)] =
    authorized(request.Authorization, permission) {
      dal.isExists(request.number) flatMap {
        case true => Future.value((Status.BadRequest.code, valueJson("error", s"shelf ${request.number} exists")))
        case false =>
          BookShelf.toDomain(request) flatMap { shelf =>
            dal.insertDoc(toEntity(shelf)) map {
              // insertDoc's 200 becomes 201 carrying the new shelf as JSON. Any other pair, such
              // as the repository's (400, insert failure), is passed on unchanged.
              case (Status.Ok.code, _) => (Status.Created.code, BookShelfWithId.toDomain(shelf.number, shelf).jsonStringify)
              case failed => failed
            }
          }
      }
    }

  /** Only the fields given in the request change. */
  override def updateShelf(request: PatchBookShelfByIdRequest, permission: String): Future[(Int, String)] =
    authorized(request.Authorization, permission) {
      dal.findById(request.id) flatMap {
        case None => Future.value((Status.NotFound.code, notFound))
        case Some(e) =>
          // Each optional request field falls back to the stored value, so a patch of name,
          // is_active and width leaves the stack as it was. The datetime is always replaced and
          // has to parse. eastWestNumber goes to eastIndex and northSouthNumber to westIndex,
          // matching toEntity. A Boolean isActive is stored as 1 or 0, and the description and
          // layer number are kept.
          val patched = e.copy(
            name = request.name.orElse(e.name),
            datetime = DateTime.parse(request.datetime),
            stackId = request.stackId.orElse(e.stackId),
            startCallNumber = request.startCallNumber.orElse(e.startCallNumber),
            endCallNumber = request.endCallNumber.orElse(e.endCallNumber),
            widthMillimeter = request.widthMillimeter.getOrElse(e.widthMillimeter),
            eastIndex = request.eastWestNumber.orElse(e.eastIndex),
            westIndex = request.northSouthNumber.orElse(e.westIndex),
            isActive = request.isActive.map(active => if (active) 1 else 0).orElse(e.isActive))
          // The update's result is not read. The answer renders the patched entity itself rather
          // than reading the row again.
          dal.update(patched) map (_ => (Status.Ok.code, toShelfWithId(patched).jsonStringify))
      }
    }

  override def findShelfList(request: GetBookShelfListRequest, permission: String): Future[(Int, String)] =
    authorized(request.Authorization, permission) {
      // The count is taken before the page is fetched, and the links come from it. For limit 1,
      // offset 0 and count 2, prev is "" and next is the path plus limit=1&offset=1.
      for {
        count <- dal.count
        shelves <- dal.findAll(request.limit, request.offset)
      } yield (Status.Ok.code, Json.stringify(Json.obj(
        "count" -> count,
        "prev" -> prev(request.requestPath, request.limit, request.offset, count),
        "next" -> next(request.requestPath, request.limit, request.offset, count),
        "content" -> shelves.map(s => toShelfWithId(s).json))))
    }

  override def findShelfById(request: GetBookShelfByIdRequest, permission: String): Future[(Int, String)] =
    authorized(request.Authorization, permission) {
      dal.findById(request.id) map {
        case None => (Status.NotFound.code, "not found")
        case Some(e) => (Status.Ok.code, toShelfWithId(e).jsonStringify)
      }
    }

  override def deleteShelfById(request: DeleteBookShelfByIdRequest, permission: String): Future[(Int, String)] =
    authorized(request.Authorization, permission) {
      // A missing id gets the 404 here, and otherwise deleteById's own status and body are
      // returned.
      dal.isExists(request.id) flatMap {
        case false => Future.value((Status.NotFound.code, notFound))
        case true => dal.deleteById(request.id)
      }
    }

  override def deleteShelfBulk(request: DeleteBookShelfBulkRequest, permission: String): Future[(Int, String)] =
    authorized(request.Authorization, permission) {
      // There is no existence check, so the bulk answer is whatever deleteBulk reports for the
      // given ids.
      dal.deleteBulk(request.ids)
    }

  /**
   * Runs action when the token is validly signed and names an existing user who holds the
   * permission: 401 with InvalidToken otherwise, or 403 with NoPermission.
   */
  private def authorized(token: String, permission: String)(action: => Future[(Int, String)]): Future[(Int, String)] =
    // Stripping "Bearer " lets a bare token pass too. Parsing, signature checking and reading the
    // subject as an Int all sit inside Try, and Try.filter also catches an exception thrown by
    // verify. A malformed token, a wrong secret, or a missing or non-numeric subject therefore
    // becomes None and a 401, without findAuthUser being called.
    Try(SignedJWT.parse(token.stripPrefix("Bearer ")))
      .filter(_.verify(new MACVerifier(tokenSecret)))
      .flatMap(jwt => Try(jwt.getJWTClaimsSet.getSubject.toInt))
      .toOption
      .fold(Future.value(Option.empty[AuthUserEntityOracle]))(oracleService.findAuthUser) flatMap {
      case None => Future.value((Status.Unauthorized.code, InvalidToken))
      case Some(user) =>
        // The superuser and staff flags are passed along with the id, so the permission list
        // depends on them, and the permission must match by exact name.
        oracleService.findAuthUserPermissions(user.id, user.isSuperuser, user.isStaff) flatMap { permissions =>
          // action is a by-name parameter, so the request's database work runs only here, after
          // the permission check has passed.
          if (permissions.exists(_.name == permission)) action
          else Future.value((Status.Forbidden.code, NoPermission))
        }
    }

  /**
   * The shelf number becomes the row id and the layer number is left empty. is_active is stored as
   * 1 or 0, and the datetime string must be one DateTime.parse accepts.
   */
  private def toEntity(shelf: BookShelf): BookShelfEntityOracle = BookShelfEntityOracle(
    id = shelf.number,
    name = Some(shelf.name),
    layerNo = None,
    datetime = DateTime.parse(shelf.datetime),
    description = Some(shelf.description),
    stackId = Some(shelf.stack),
    startCallNumber = Some(shelf.start_call_number),
    endCallNumber = Some(shelf.end_call_number),
    widthMillimeter = shelf.width_millimeter,
    eastIndex = Some(shelf.east_west_number),
    westIndex = Some(shelf.north_south_number),
    isActive = Some(if (shelf.is_active) 1 else 0))

  /**
   * This is the inverse of toEntity. Absent text fields become "" and absent east/west or
   * north/south indexes become 0. is_active is true only for a stored 1, so a null or 0 both read
   * as false.
   */
  private def toShelfWithId(e: BookShelfEntityOracle): BookShelfWithId = BookShelfWithId.toDomain(e.id, BookShelf(
    name = e.name.getOrElse(""),
    number = e.id,
    datetime = e.datetime.toString,
    description = e.description.getOrElse(""),
    stack = e.stackId.getOrElse(""),
    start_call_number = e.startCallNumber.getOrElse(""),
    end_call_number = e.endCallNumber.getOrElse(""),
    width_millimeter = e.widthMillimeter,
    east_west_number = e.eastIndex.getOrElse(0),
    north_south_number = e.westIndex.getOrElse(0),
    is_active = e.isActive.contains(1)))
}
