package com.obsalia.api.http.biz

import java.net.URLEncoder

import com.obsalia.api.{getCCParams, valueJson}
import com.sksamuel.elastic4s.ElasticDsl._
import com.sksamuel.elastic4s.requests.searches.queries.{BoolQuery, Query}
import com.twitter.util.Future

import scala.language.implicitConversions

abstract class BaseDeleteById(Authorization: String, id: String)

abstract class BaseDeleteBulk(Authorization: String, ids: Seq[String])

/**
 * E is the stored row that slickToHttpResponse turns into the reply.
 */
abstract class BaseGetByIdRequest[E](Authorization: String, id: String) {
  def slickToHttpResponse(sResp: Future[Option[E]]): Future[(Int, String)] =
    sResp map {
      case None => (404, valueJson("result", "not found"))
      case Some(s) => (200, valueJson("result", s.toString))
    }
}

abstract class BasePatchByIdRequest(Authorization: String, id: String, datetime: String) extends Product {
  /**
   * The fields to patch: every given field but the route id and the auth header.
   */
  def patchRequest: Map[String, Any] = getCCParams(this, Seq("id", "Authorization"))
}

/**
 * A list request: its search filter and its paging path. A subclass either sets filter and
 * requestPath itself, or gives queryParams, which match each given param as a phrase and carry it
 * in the path.
 */
abstract class BaseGetListRequest(Authorization: String, limit: Int, offset: Int, ordering: Option[String]) {
  type UrlQueryParam = BaseGetListRequest.UrlQueryParam
  type QueryFilter = BaseGetListRequest.QueryFilter
  type QueryParams = BaseGetListRequest.QueryParams
  val UrlQueryParam = BaseGetListRequest.UrlQueryParam
  val QueryFilter = BaseGetListRequest.QueryFilter
  val QueryParams = BaseGetListRequest.QueryParams

  /** Lets a query that is always there stand beside the optional ones in a QueryFilter. */
  implicit def alwaysQuery(query: Query): Option[Query] = Some(query)

  def path: String = ""

  protected def queryParams: QueryParams = QueryParams(Seq())

  def filter: QueryFilter = queryParams.filter

  def requestPath: String = _requestPath(queryParams.params)

  /**
   * The path with each given param as name=value, ending in "?" or "&" so that paging can follow.
   */
  def _requestPath(params: Seq[UrlQueryParam]): String =
    path + "?" + params.flatMap(p => p.value.map(v => s"${p.urlName}=${URLEncoder.encode(v.toString, "UTF-8")}&")).mkString
}

object BaseGetListRequest {

  /**
   * param is the document field searched, urlName the name the value came under in the URL. Each
   * query is None when the value is absent.
   */
  case class UrlQueryParam(param: String, value: Option[Any], urlName: String) {
    def matchPhraseQ(): Option[Query] = value.map(v => matchPhraseQuery(param, v))

    /**
     * value is "from,to"; an empty side leaves the range open on that side.
     */
    def rangeQ[T](): Option[Query] = value.map { v =>
      val sides = v.toString.split(",", -1)
      val (from, to) = (sides(0), if (sides.length > 1) sides(1) else "")
      val range = rangeQuery(param)
      val withFrom = if (from.isEmpty) range else range.gte(from)
      if (to.isEmpty) withFrom else withFrom.lte(to)
    }

    def exist(): Option[Query] = value.map(_ => existsQuery(param))
  }

  object UrlQueryParam {
    def apply(param: String, value: Option[Any]): UrlQueryParam = UrlQueryParam(param, value, param)
  }

  /** All the given queries must match. */
  case class QueryFilter(must: Seq[Option[Query]]) {
    def query: BoolQuery = boolQuery().must(must.flatten)
  }

  case class QueryParams(params: Seq[UrlQueryParam]) {
    def filter: QueryFilter = QueryFilter(params.map(_.matchPhraseQ()))
  }
}
