package com.obsalia.api.modules

import com.google.inject.{Provides, Singleton}
import com.twitter.inject.TwitterModule
import slick.jdbc.OracleProfile.api._

/**
 * The library database, reached through Slick's Oracle profile at the JDBC URL of flag db.url
 * (its driver must be on the class path).
 */
object SlickExtensionsDatabaseModule extends TwitterModule {

  type SlickExtensionsDatabaseSource = Database

  private val url = flag("db.url",
    "jdbc:h2:./data/library;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM 'classpath:schema.sql'",
    "JDBC URL of the library database")

  @Provides
  @Singleton
  def provideDatabase: SlickExtensionsDatabaseSource = Database.forURL(url())
}
