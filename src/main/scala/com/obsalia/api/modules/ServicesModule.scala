/*
 * Wires the service layer for injection. ShelfService and OracleService are bound to their
 * implementations. The two catalogue services are built by provider methods, each with Finatra's
 * JSON mapper and a Finagle HTTP client to the host:port its flag gives. Being singletons, each
 * catalogue service and its client are made once.
 */
package com.obsalia.api.modules

import com.google.inject.{Provides, Singleton}
import com.obsalia.api.services._
import com.obsalia.api.services.impl._
import com.twitter.finagle.Http
import com.twitter.finatra.httpclient.HttpClient
import com.twitter.finatra.json.FinatraObjectMapper
import com.twitter.inject.TwitterModule
import com.twitter.inject.annotations.Flag

/**
 * The services, each catalogue service with its own client to the host:port its flag names.
 */
object ServicesModule extends TwitterModule {

  flag("token.secret", "change-this-secret-of-at-least-32-bytes", "HMAC secret the Authorization tokens are signed with")
  // The defaults point both catalogue clients at local ports; a deployment sets -interlib.dest and
  // -z3991.dest to reach other hosts.
  flag("interlib.dest", "localhost:9101", "host:port of the InterLib ISBN server")
  flag("z3991.dest", "localhost:9102", "host:port of the Z39.50 MARC gateway")

  override def configure(): Unit = {
    bind[ShelfService].to[ShelfServiceImpl]
    bind[OracleService].to[OracleServiceImpl]
  }

  @Provides
  @Singleton
  def provideInterLibService(@Flag("interlib.dest") dest: String, mapper: FinatraObjectMapper): InterLibService =
    new InterLibServiceImpl(new HttpClient(httpService = Http.client.newService(dest), mapper = mapper))

  @Provides
  @Singleton
  def provideZ3991MarcService(@Flag("z3991.dest") dest: String, mapper: FinatraObjectMapper): Z3991MarcService =
    new Z3991MarcServiceImpl(new HttpClient(httpService = Http.client.newService(dest), mapper = mapper))
}
