package com.obsalia.api.controllers

import com.obsalia.api.UnauthorizedResponse
import com.twitter.finagle.http.{Request, Response}
import com.twitter.finatra.http.exceptions.ExceptionMapper
import com.twitter.finatra.http.response.{ErrorsResponse, ResponseBuilder}
import com.twitter.finatra.json.internal.caseclass.exceptions.CaseClassMappingException
import javax.inject.{Inject, Singleton}

/**
 * A request without the Authorization header is answered as one with an invalid token (401); any
 * other request that does not bind gets Finatra's 400 with the binding errors.
 */
@Singleton
class MissingTokenExceptionMapper @Inject()(response: ResponseBuilder)
  extends ExceptionMapper[CaseClassMappingException] {

  override def toResponse(request: Request, e: CaseClassMappingException): Response =
    if (request.authorization.isEmpty) response.unauthorized(UnauthorizedResponse).contentTypeJson
    else response.badRequest.json(ErrorsResponse(e.errors.map(_.getMessage)))
}
