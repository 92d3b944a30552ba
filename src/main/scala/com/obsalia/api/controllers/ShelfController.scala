/*
 * Exposes shelf create, update, list, fetch and delete operations as HTTP routes, each passing its
 * parsed request to ShelfService with the BookItemManagement permission. The service answers with
 * a pair of a status code and a payload, and each route maps that pair onto a JSON response with a
 * matching HTTP status. Cases are tried top to bottom, and each route ends in a catch-all that
 * sends the payload as 200 OK.
 */
package com.obsalia.api.controllers

import com.obsalia.api.http.biz.shelf._
import com.obsalia.api._
import com.obsalia.api.services.ShelfService
import com.twitter.finagle.http.Status
import com.twitter.finatra.http.Controller
import com.twitter.finatra.http.response.ResponseBuilder
import javax.inject.{Inject, Singleton}

/**
 * Routes are registered in the constructor body, so they are bound once when the container builds
 * this single instance.
 */
@Singleton
class ShelfController @Inject()(private[this] val response: ResponseBuilder,
                                private[this] val shelfService: ShelfService) extends Controller {

  // Only this route sends 201 for a Created code; the other routes send the same code as 200
  // through their catch-all.
  post(Router.Shelf.list, "post_book_shelf") { request: PostBookShelfRequest =>
    shelfService.insertShelf(
      request,
      Permission.BookItemManagement
    ) map {
      // Both parts of the pair must match: a 401 code with any payload other than InvalidToken
      // skips this case and ends in the catch-all as 200.
      case (Status.Unauthorized.code, InvalidToken) =>
        response
          .unauthorized(UnauthorizedResponse)
          .contentTypeJson
      case (Status.Forbidden.code, NoPermission) =>
        response
          .forbidden(NoPermissionResponse)
          .contentTypeJson
      // The service's message goes into the body unchanged, with no error wrapper.
      case (Status.BadRequest.code, message) =>
        response
          .badRequest(message)
          .contentTypeJson
      case (Status.Created.code, shelfInfo) =>
        response
          .created(shelfInfo)
          .contentTypeJson
      // Any code not listed above, for example 500, is still returned as 200 with the payload as
      // the body.
      case (_, shelfInfo) =>
        response
          .ok(shelfInfo)
          .contentTypeJson
    }
  }

  // An update can answer 404 or 400 on top of the two authorization failures.
  patch(Router.Shelf.byId, "patch_book_shelf") { request: PatchBookShelfByIdRequest =>
    shelfService.updateShelf(
      request,
      Permission.BookItemManagement
    ) map {
      case (Status.Unauthorized.code, InvalidToken) =>
        response
          .unauthorized(UnauthorizedResponse)
          .contentTypeJson
      case (Status.Forbidden.code, NoPermission) =>
        response
          .forbidden(NoPermissionResponse)
          .contentTypeJson
      case (Status.NotFound.code, message) =>
        response
          .notFound(message)
          .contentTypeJson
      case (Status.BadRequest.code, message) =>
        response
          .badRequest(message)
          .contentTypeJson
      case (_, shelfInfo) =>
        response
          .ok(shelfInfo)
          .contentTypeJson
    }
  }

  // Only the two authorization failures are mapped, so any other code from the listing returns 200
  // with the paged result.
  get(Router.Shelf.list, "get_book_shelves") {request: GetBookShelfListRequest =>
    shelfService.findShelfList(
      request,
      Permission.BookItemManagement
    ) map {
      case (Status.Unauthorized.code, InvalidToken) =>
        response
          .unauthorized(UnauthorizedResponse)
          .contentTypeJson
      case (Status.Forbidden.code, NoPermission) =>
        response
          .forbidden(NoPermissionResponse)
          .contentTypeJson
      case (_, shelfListPaging) =>
        response
          .ok(shelfListPaging)
          .contentTypeJson
    }
  }

  get(Router.Shelf.byId, "get_book_shelf_by_id") { request: GetBookShelfByIdRequest =>
    shelfService.findShelfById(
      request,
      Permission.BookItemManagement
    ) map {
      case (Status.Unauthorized.code, InvalidToken) =>
        response
          .unauthorized(UnauthorizedResponse)
          .contentTypeJson
      case (Status.Forbidden.code, NoPermission) =>
        response
          .forbidden(NoPermissionResponse)
          .contentTypeJson
      // Unlike the other 404 cases, the message goes through valueJson with the key "error" before
      // being sent.
      case (Status.NotFound.code, message) =>
        response
          .notFound(valueJson("error", message))
          .contentTypeJson
      case (_, shelfInfo) =>
        response
          .ok(shelfInfo)
          .contentTypeJson
    }
  }

  delete(Router.Shelf.byId, "delete_book_shelf_by_id") { request: DeleteBookShelfByIdRequest =>
    shelfService.deleteShelfById(
      request,
      Permission.BookItemManagement
    ) map {
      case (Status.Unauthorized.code, InvalidToken) =>
        response
          .unauthorized(UnauthorizedResponse)
          .contentTypeJson
      case (Status.Forbidden.code, NoPermission) =>
        response
          .forbidden(NoPermissionResponse)
          .contentTypeJson
      case (Status.NotFound.code, message) =>
        response
          .notFound(message)
          .contentTypeJson
      case (Status.BadRequest.code, message) =>
        response
          .badRequest(message)
          .contentTypeJson
      // A successful single delete returns whatever result the service gives, as 200.
      case (_, result) =>
        response
          .ok(result)
          .contentTypeJson
    }
  }

  // Bulk delete uses the list path instead of the by-id path, and its status mapping is the same
  // as single delete's.
  delete(Router.Shelf.list, "delete_book_shelves") { request: DeleteBookShelfBulkRequest =>
    shelfService.deleteShelfBulk(
      request,
      Permission.BookItemManagement
    ) map {
      case (Status.Unauthorized.code, InvalidToken) =>
        response
          .unauthorized(UnauthorizedResponse)
          .contentTypeJson
      case (Status.Forbidden.code, NoPermission) =>
        response
          .forbidden(NoPermissionResponse)
          .contentTypeJson
      case (Status.NotFound.code, message) =>
        response
          .notFound(message)
          .contentTypeJson
      case (Status.BadRequest.code, message) =>
        response
          .badRequest(message)
          .contentTypeJson
      case (_, result) =>
        response
          .ok(result)
          .contentTypeJson
    }
  }

}
