/*
 * Shared helpers for the API package: fixed reply strings and constants, JSON text builders, a
 * SHA-256 hex digest, reflection over case-class fields for patch maps, and a parser that flattens
 * a CRLF-separated MARC record into catalogue fields. Mixing in TwitterFutureOps lets anything
 * importing the package call toTwitterFuture. The helpers share no state; marcToJsonMap builds its
 * result in a local mutable map (Map here is scala.collection.mutable.Map) and returns an
 * immutable copy.
 */
package com.obsalia

import java.security.MessageDigest

import org.joda.time.DateTime
import play.api.libs.json._

import scala.collection.mutable.Map

package object api extends TwitterFutureOps {

  type Docs = String
  type StatusCode = Int
  type Count = Int

  val InvalidToken: String = "invalid token"
  val NoPermission: String = "no permission"
  /**
   * Gives {"error":"invalid token"}, the body of every 401.
   */
  val UnauthorizedResponse: String = valueJson("error", InvalidToken)
  val NoPermissionResponse: String = valueJson("error", NoPermission)

  /**
   * A list reply with count 0 and no rows.
   */
  val EmptyList = (0, Seq())
  val DeleteSucceed: String = "delete succeed"
  val AuthGroupNotEmpty: String = "auth group is not empty"

  object Time {
    def now(): DateTime = DateTime.now()

    /**
     * Midnight on the first day of the current month, in the default time zone.
     */
    def startOfMonth(): DateTime = now().withDayOfMonth(1).withTimeAtStartOfDay()
  }

  object Security {
    def digest(text: String): String =
      // Always 64 lowercase hex characters, two for each of the 32 digest bytes.
      MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")).map("%02x".format(_)).mkString
  }

  object Config {
    val defaultPassword: String = "123456"
  }

  object Permission {
    val BookItemManagement: String = "book_item_management"
  }

  /** An empty string is no value. */
  def optionStr(s: String): Option[String] = Option(s).filter(_.nonEmpty)

  /**
   * The value is always a JSON string, so valueJson("result", "not found") gives {"result":"not
   * found"}.
   */
  def valueJson(key: String, value: String): String = Json.stringify(Json.obj(key -> value))

  /** quoted(i) false puts values(i) in as a JSON literal (true, 1), true as a string. */
  def valuesJson(keys: Seq[String], values: Seq[Any], quoted: Seq[Boolean]): String =
    // The three sequences are read by the index of keys, so a shorter values or quoted throws, and
    // an unquoted value that is not valid JSON makes Json.parse throw; keys ("n","s"), values
    // (3,"x"), quoted (false,true) give {"n":3,"s":"x"}.
    Json.stringify(JsObject(keys.indices.map { i =>
      keys(i) -> (if (quoted(i)) JsString(values(i).toString) else Json.parse(values(i).toString))
    }))

  /** json is an object or array in JSON text; it goes in under key as it is. */
  def valueJsonArrayObject(key: String, json: String): String = Json.stringify(Json.obj(key -> Json.parse(json)))

  /**
   * A case class's fields by name: None left out, Some unwrapped, the excluded names left out.
   */
  def getCCParams(cc: Product, excluded: Seq[String] = Seq()): scala.collection.immutable.Map[String, Any] =
    // Names and values are paired by position, so this holds only while the first productArity
    // declared fields are the constructor fields in order.
    cc.getClass.getDeclaredFields.take(cc.productArity).map(_.getName).zip(cc.productIterator.toSeq)
      .collect {
        case (name, Some(value)) if !excluded.contains(name) => name -> value
        // Any other value but None, null included, is kept as it is.
        case (name, value) if value != None && !excluded.contains(name) => name -> value
      }.toMap

  /**
   * Each CRLF-separated line is keyed by its first three characters. A line shorter than three
   * characters, such as the one line of an empty record, is passed over. Repeated tags are
   * joined with commas; "catdate" keeps only the last value.
   */
  def marcToJsonMap(marcStr:String): scala.collection.immutable.Map[String, String] = {
    // A signed integer, or digits, any one character and digits, used to pull the amount out of a
    // price.
    val patterns = """-?([0-9]+).([0-9]+)|-?([0-9]+)""".r
    val marcChunks = marcStr.split("\r\n")
    var map = Map[String,String]()
    marcChunks.foreach{ marcChunk=>
      marcChunk.take(3) match {
        case "010" =>
          // For "010 |dCNY25.00" this matches "|dCNY25.00", and the number pattern then takes
          // "25.00"; a 010 line without a match sets price to "", replacing any earlier price.
          val ptnPrice = """\|d\w+(-?([0-9]+).([0-9]+)|-?([0-9]+))""".r
          ptnPrice.findFirstIn(marcChunk) match {
            case Some(s) if(map.contains("price")) =>
              map += ("price" -> (map.get("price").getOrElse("") +","+ patterns.findFirstIn(s.substring(2)).getOrElse("")))
            case Some(s) =>
              map += ("price" -> patterns.findFirstIn(s.substring(2)).getOrElse(""))
            case None =>
              map += ("price" -> "")
          }
        case "100" =>
          val ptnCatDate = """\|a[0-9]{4}""".r
          ptnCatDate.findFirstIn(marcChunk) match {
            case Some(s) if(map.contains("catdate")) =>
              map.update("catdate", s.substring(2))
            case Some(s) =>
              map += ("catdate" -> s.substring(2))
            case None =>
              map += ("catdate" -> "")
          }
        case "210" =>
          // Java's \W is ASCII-only, so non-ASCII text matches and the run may swallow a following
          // "|", which replace removes.
          val ptnPublisher = """\|c\W+""".r
          ptnPublisher.findFirstIn(marcChunk) match {
            case Some(s) if(map.contains("publisher")) =>
              map += ("publisher" -> (map.get("publisher").getOrElse("") +","+ s.substring(2).replace("|","")))
            case Some(s) =>
              map += ("publisher" -> s.substring(2).replace("|",""))
            case None =>
              map += ("publisher" -> "")
          }
          val ptnPubDate = """\|d\d+""".r
          ptnPubDate.findFirstIn(marcChunk) match {
            case Some(s) if(map.contains("pubdate")) =>
              map += ("pubdate" -> (map.get("pubdate").getOrElse("") +","+ s.substring(2)))
            case Some(s) =>
              map += ("pubdate" -> s.substring(2))
            case None =>
              map += ("pubdate" -> "")
          }
        case "215" =>
          // Needs at least two digits; with a comma only the digits after it are kept, so
          // "|a12,345" gives "345" and "|a5" gives "".
          val ptnPages = """\|a\d+,?\d+""".r
          val pages = ptnPages.findFirstIn(marcChunk) match {
            case Some(s) =>
              if(s.contains(",")){
                val pp = ",\\d+".r
                pp.findFirstIn(s.substring(2)).getOrElse("").substring(1)
              }else{
                s.substring(2)
              }
            case None => ""
          }
          if(map.contains("pages")){
            map += ("pages" -> (map.get("pages").getOrElse("") +","+ pages))
          }else {
            map += ("pages" -> pages)
          }
        case "330" =>
          // Everything after "|a" to the end of the line.
          val ptnSummary = """\|a.+""".r
          val summary = ptnSummary.findFirstIn(marcChunk) match {
            case Some(s) => s.substring(2)
            case None => ""
          }
          if(map.contains("summary")){
            map += ("summary" -> (map.get("summary").getOrElse("") +","+ summary))
          }else{
            map += ("summary" -> summary)
          }
        case "690" =>
          // "|aTP312.8" gives "TP312.8": word characters, any one character, then digits.
          val ptnClcNum = """\|a\w+.\d+""".r
          val clcnumber = ptnClcNum.findFirstIn(marcChunk) match {
            case Some(s) => s.substring(2)
            case None => ""
          }
          if(map.contains("clcnumber")){
            map += ("clcnumber" -> (map.get("clcnumber").getOrElse("") +","+ clcnumber))
          }else{
            map += ("clcnumber" -> clcnumber )
          }
        // Both tags feed the same author field.
        case "701"|"711" =>
          val ptnAuthor = """\|a\W+""".r
          ptnAuthor.findFirstIn(marcChunk) match {
            case Some(s) if(map.contains("author")) =>
              map += ("author" -> (map.get("author").getOrElse("") +","+ s.substring(2).replace("|","")))
            case Some(s) =>
              map += ("author" -> s.substring(2).replace("|",""))
            case None =>
              map += ("author" -> "")
          }
        // Any other tag adds nothing.
        case _ =>
      }
    }
    map.toMap
  }
}
