/*
 * Stand-ins for the two outside catalogue servers the services call, each answering from its own
 * data file under stubs/data (ISBN -> record); an ISBN not in the file gets 404:
 * - InterLibStub: the InterLib ISBN server, GET /interes/api/new/isbn/jsonp?...&isbn=X, the
 *   record as JSONP cb(...).
 * - Z3991MarcStub: the Z39.50 MARC gateway, GET /app/f/?...&key=isbn&value=X, answering
 *   {"data":[{"title","isbn","marc"}]} with the record rendered as CRLF-joined MARC lines, or
 *   {"data":[],"error":...} for a record that holds an error.
 */
package com.obsalia.api.stubs

import java.net.{InetSocketAddress, URLDecoder}
import java.nio.file.{Files, Paths}

import com.sun.net.httpserver.HttpServer
import play.api.libs.json.{JsValue, Json}

object CatalogueStubs {

  def books(dataFile: String): Map[String, JsValue] = Json.parse(Files.readAllBytes(Paths.get(dataFile))).as[Map[String, JsValue]]

  /** Serves every GET with answer(query params): Some(body) as 200, None as 404. */
  def serve(port: Int)(answer: Map[String, String] => Option[String]): HttpServer = {
    val server = HttpServer.create(new InetSocketAddress("localhost", port), 0)
    server.createContext("/", { exchange =>
      val query = Option(exchange.getRequestURI.getRawQuery).getOrElse("").split("&").map(_.split("=", 2)).collect {
        case Array(name, value) => name -> URLDecoder.decode(value, "UTF-8")
      }.toMap
      val (status, body) = answer(query).fold((404, "not found"))(200 -> _)
      val bytes = body.getBytes("UTF-8")
      exchange.getResponseHeaders.add("Content-Type", "application/json; charset=utf-8")
      exchange.sendResponseHeaders(status, bytes.length)
      exchange.getResponseBody.write(bytes)
      exchange.close()
    })
    server.start()
    server
  }
}

object InterLibStub {
  def start(port: Int, dataFile: String): HttpServer = {
    val books = CatalogueStubs.books(dataFile)
    CatalogueStubs.serve(port)(_.get("isbn").flatMap(books.get).map(book => s"cb(${Json.stringify(book)})"))
  }

  def main(args: Array[String]): Unit = start(9101, "stubs/data/interlib-books.json")
}

object Z3991MarcStub {
  def start(port: Int, dataFile: String): HttpServer = {
    val books = CatalogueStubs.books(dataFile)
    CatalogueStubs.serve(port)(_.get("value").flatMap(books.get).map {
      case book if (book \ "error").isDefined => Json.stringify(Json.obj("data" -> Json.arr(), "error" -> (book \ "error").get))
      case book =>
        def field(name: String) = (book \ name).as[String]
        val marc = Seq(
          s"010 |d${field("price")}",
          s"100 |a${field("catdate")}",
          s"210 |c${field("publisher")}|d${field("pubdate")}",
          s"215 |a${field("pages")}",
          s"330 |a${field("summary")}",
          s"690 |a${field("clc")}",
          s"701 |a${field("author")}").mkString("\r\n")
        Json.stringify(Json.obj("data" -> Json.arr(Json.obj("title" -> field("title"), "isbn" -> field("isbn"), "marc" -> marc))))
    })
  }

  def main(args: Array[String]): Unit = start(9102, "stubs/data/marc-books.json")
}
