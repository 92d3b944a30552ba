/*
 * Stand-in for the sign-in service: mints the token that the Authorization header carries for an
 * existing user (flag -username), signed with the secret the server checks (flag token.secret).
 * It runs on the server's own modules and flags, so -db.url must name the server's database.
 */
package com.obsalia.api.stubs

import java.util.Date

import com.nimbusds.jose.crypto.MACSigner
import com.nimbusds.jose.{JWSAlgorithm, JWSHeader}
import com.nimbusds.jwt.{JWTClaimsSet, SignedJWT}
import com.obsalia.api.modules.{ServicesModule, SlickExtensionsDatabaseModule}
import com.obsalia.api.services.OracleService
import com.twitter.finatra.json.modules.FinatraJacksonModule
import com.twitter.inject.annotations.Flags
import com.twitter.util.Await

object SignIn extends com.twitter.inject.app.App {

  private val username = flag[String]("username", "the user to sign in")

  override val modules = Seq(SlickExtensionsDatabaseModule, ServicesModule, FinatraJacksonModule)

  def token(userId: Int, secret: String): String = {
    val jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256),
      new JWTClaimsSet.Builder().subject(userId.toString).issueTime(new Date).build())
    jwt.sign(new MACSigner(secret))
    jwt.serialize()
  }

  override protected def run(): Unit = {
    val secret = injector.instance[String](Flags.named("token.secret"))
    Await.result(injector.instance[OracleService].findAuthUser(username())) match {
      case Some(user) => println(token(user.id, secret))
      case None => exitOnError(s"no user ${username()}")
    }
  }
}
