/*
 * Starts the Finatra HTTP server. It installs the database and services modules, runs every
 * request through CommonFilters, turns binding failures into replies through
 * MissingTokenExceptionMapper, and serves ShelfController's routes.
 */
package com.obsalia.api

import com.obsalia.api.controllers.{MissingTokenExceptionMapper, ShelfController}
import com.obsalia.api.modules.{ServicesModule, SlickExtensionsDatabaseModule}
import com.twitter.finatra.http.HttpServer
import com.twitter.finatra.http.filters.CommonFilters
import com.twitter.finatra.http.routing.HttpRouter

object ServerMain extends Server

class Server extends HttpServer {

  override val modules = Seq(SlickExtensionsDatabaseModule, ServicesModule)

  override def configureHttp(router: HttpRouter): Unit =
    router
      .filter[CommonFilters]
      .exceptionMapper[MissingTokenExceptionMapper]
      .add[ShelfController]
}
