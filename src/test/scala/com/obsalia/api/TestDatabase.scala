/*
 * Builds per-name in-memory H2 databases in Oracle mode, loaded from schema.sql on the classpath,
 * together with injectors of the database, service and JSON modules pointed at them.
 */
package com.obsalia.api

import com.obsalia.api.modules.{ServicesModule, SlickExtensionsDatabaseModule}
import com.twitter.finatra.json.modules.FinatraJacksonModule
import com.twitter.inject.Injector
import com.twitter.inject.app.TestInjector

/** The program's modules on a fresh in-memory database of the shipped schema. */
object TestDatabase {
  def url(name: String): String =
    // DB_CLOSE_DELAY=-1 keeps each named database alive after connections close, so one name means
    // one database for the life of the JVM, and different names keep suites apart.
    s"jdbc:h2:mem:$name;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'"

  def injector(name: String, flags: (String, String)*): Injector =
    // Caller flags are merged after db.url, so any of them replaces the default under the same
    // key.
    TestInjector(modules = Seq(SlickExtensionsDatabaseModule, ServicesModule, FinatraJacksonModule),
      flags = Map("db.url" -> url(name)) ++ flags).create
}
