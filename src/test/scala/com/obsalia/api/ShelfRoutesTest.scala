/*
 * Drives the shelf routes through an embedded HTTP server on its own in-memory database, end to
 * end. Tokens are minted with the server's own token.secret for users created through
 * OracleService, with or without the book-item permission. The tests cover the full
 * create-list-read-patch-delete round, the refusals for a duplicate number, an empty name and an
 * unknown id, and the 401 and 403 answers.
 */
package com.obsalia.api

import com.obsalia.api.domains.auth.IdUpdating
import com.obsalia.api.services.OracleService
import com.obsalia.api.stubs.SignIn
import com.twitter.finagle.http.Status._
import com.twitter.finatra.http.EmbeddedHttpServer
import com.twitter.inject.annotations.Flags
import com.twitter.inject.server.FeatureTest
import com.twitter.util.Await
import play.api.libs.json.{JsValue, Json}

class ShelfRoutesTest extends FeatureTest {

  /**
   * The "shelves" database name keeps these rows apart from the other suites' in-memory databases.
   */
  override val server = new EmbeddedHttpServer(new Server, flags = Map("db.url" -> TestDatabase.url("shelves")),
    disableTestLogging = true)

  /**
   * These are lazy so that they are fetched from the server's injector on first use rather than
   * while the test class is being built.
   */
  private lazy val oracle = server.injector.instance[OracleService]
  private lazy val secret = server.injector.instance[String](Flags.named("token.secret"))

  /** A token of a new user, holding the shelf permission or not. */
  private def tokenOf(username: String, permitted: Boolean): String = {
    // The new user's id is what the token's subject will carry.
    val id = Await.result(oracle.insertAuthUser(username, "staff", username, "F", None, None, None, None, None, None))
    if (permitted) {
      // The ids of the permission named Permission.BookItemManagement are granted through the
      // first IdUpdating, and a user made with permitted = false is left without it.
      val permission = Await.result(oracle.findAuthPermissions).filter(_.name == Permission.BookItemManagement).map(_.id)
      Await.result(oracle.updateAuthUserPermission(id, IdUpdating(permission, Seq()), IdUpdating(Seq(), Seq())))
    }
    // The token is signed with the server's own secret, so authorized accepts the signature and
    // the outcome depends only on the user and the permission.
    SignIn.token(id, secret)
  }

  /**
   * Because this is lazy, the librarian user is created once and shared by every test in the
   * class.
   */
  private lazy val librarian = Map("Authorization" -> tokenOf("librarian", permitted = true))

  /**
   * The number doubles as the id the routes address, and name can be overridden to exercise
   * validation.
   */
  private def shelf(number: String, name: String = "Shelf") =
    s"""{"name":"$name","number":"$number","start_call_number":"I200","end_call_number":"I299","stack_id":"S1",
       |"width_millimeter":900,"north_south_number":2,"east_west_number":3}""".stripMargin

  private def json(body: String): JsValue = Json.parse(body)

  test("a librarian creates, lists, reads, updates and deletes shelves") {
    val created = server.httpPost("/api/v1/shelves", shelf("A-01", "History"), headers = librarian, andExpect = Created)
    (json(created.contentString) \ "id").as[String] shouldBe "A-01"
    server.httpPost("/api/v1/shelves", shelf("B-02"), headers = librarian, andExpect = Created)

    // With two shelves and limit 1 at offset 0 there is no previous page, and the next link moves
    // the offset to 1.
    val page = json(server.httpGet("/api/v1/shelves?limit=1", headers = librarian, andExpect = Ok).contentString)
    (page \ "count").as[Int] shouldBe 2
    (page \ "prev").as[String] shouldBe ""
    (page \ "next").as[String] shouldBe "/api/v1/shelves?limit=1&offset=1"
    (page \ "content" \ 0 \ "number").as[String] shouldBe "A-01"
    (page \ "content" \ 0 \ "widthMillimeter").as[Long] shouldBe 900

    val read = json(server.httpGet("/api/v1/shelves/A-01", headers = librarian, andExpect = Ok).contentString)
    (read \ "name").as[String] shouldBe "History"
    ((read \ "startCallNumber").as[String], (read \ "widthMillimeter").as[Long]) shouldBe (("I200", 900))

    // Only three fields are patched, and the stack is expected to stay S1 afterwards.
    server.httpPatch("/api/v1/shelves/A-01", """{"name":"Geography","is_active":false,"width_millimeter":1500}""",
      headers = librarian, andExpect = Ok)
    val updated = json(server.httpGet("/api/v1/shelves/A-01", headers = librarian, andExpect = Ok).contentString)
    ((updated \ "name").as[String], (updated \ "is_active").as[Boolean], (updated \ "stack").as[String],
      (updated \ "widthMillimeter").as[Long]) shouldBe (("Geography", false, "S1", 1500))
    // The list is read as well as the single shelf, to show it returns the patched width too.
    val listed = json(server.httpGet("/api/v1/shelves", headers = librarian, andExpect = Ok).contentString)
    (listed \ "content" \ 0 \ "widthMillimeter").as[Long] shouldBe 1500

    server.httpDelete("/api/v1/shelves/A-01", headers = librarian, andExpect = Ok)
    // The bulk route takes a JSON list of ids in the body of a DELETE, after which the count drops
    // to 0.
    server.httpDelete("/api/v1/shelves", """{"ids":["B-02"]}""", headers = librarian, andExpect = Ok)
    (json(server.httpGet("/api/v1/shelves", headers = librarian, andExpect = Ok).contentString) \ "count").as[Int] shouldBe 0
  }

  test("an existing number, an empty name and an unknown id are refused") {
    server.httpPost("/api/v1/shelves", shelf("C-03"), headers = librarian, andExpect = Created)
    // The second post of C-03 is refused by the existence check.
    server.httpPost("/api/v1/shelves", shelf("C-03"), headers = librarian, andExpect = BadRequest)
    server.httpPost("/api/v1/shelves", shelf("D-04", name = ""), headers = librarian, andExpect = BadRequest,
      withJsonBody = """{"errors":["name: cannot be empty"]}""")
    // Each route addressed by id answers 404 for an id that was never stored.
    server.httpGet("/api/v1/shelves/Z-99", headers = librarian, andExpect = NotFound, withJsonBody = """{"error":"not found"}""")
    server.httpPatch("/api/v1/shelves/Z-99", """{"name":"x"}""", headers = librarian, andExpect = NotFound)
    server.httpDelete("/api/v1/shelves/Z-99", headers = librarian, andExpect = NotFound)
  }

  test("a missing, bad or unknown-user token is 401 and a user without the permission 403") {
    // With no Authorization header at all the answer is 401 with the standard body.
    server.httpGet("/api/v1/shelves", andExpect = Unauthorized, withJsonBody = UnauthorizedResponse)
    server.httpGet("/api/v1/shelves", headers = Map("Authorization" -> "not-a-token"), andExpect = Unauthorized)
    // The signature is good here, but no user 9999 exists.
    server.httpGet("/api/v1/shelves", headers = Map("Authorization" -> SignIn.token(9999, secret)), andExpect = Unauthorized)
    // The other secret has to be at least 32 bytes long for HMAC signing to accept it, so this
    // token reaches signature verification and fails there.
    server.httpGet("/api/v1/shelves", headers = Map("Authorization" -> SignIn.token(1, "another-secret-of-at-least-32-bytes")),
      andExpect = Unauthorized)
    // A user without the permission passes the token check but gets 403.
    server.httpPost("/api/v1/shelves", shelf("E-05"), headers = Map("Authorization" -> tokenOf("reader", permitted = false)),
      andExpect = Forbidden, withJsonBody = NoPermissionResponse)
  }
}
