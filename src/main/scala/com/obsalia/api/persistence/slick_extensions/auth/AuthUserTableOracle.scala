/*
 * Maps the Oracle AUTH_USER table to AuthUserEntityOracle rows for Slick queries. Each column
 * method gives a typed Rep for filters and sorting. The * projection ties all eighteen columns, in
 * order, to the entity so reads and inserts convert between rows and entities. Joda DateTime
 * columns rely on the implicit mapping imported from OracleJodaSupport.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import java.sql.Date
import com.obsalia.api.persistence.slick.BaseTable
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import org.joda.time.DateTime
import slick.jdbc.OracleProfile.api._
import slick.lifted.{ProvenShape, Tag}
import slick.sql.SqlProfile

class AuthUserTableOracle(tag: Tag) extends BaseTable[AuthUserEntityOracle](tag, "AUTH_USER") {
  def id: Rep[Int] = column[Int]("ID")

  def username: Rep[String] = column[String]("USERNAME")

  def identity: Rep[String] = column[String]("IDENTITY")

  def password: Rep[String] = column[String]("PASSWORD")

  def fullName: Rep[String] = column[String]("FULL_NAME")

  def gender: Rep[String] = column[String]("GENDER")

  def dob: Rep[Option[Date]] = column[Option[Date]]("DOB")

  def email: Rep[Option[String]] = column[Option[String]]("EMAIL", SqlProfile.ColumnOption.Nullable)

  def mobile: Rep[Option[String]] = column[Option[String]]("MOBILE", SqlProfile.ColumnOption.Nullable)

  def address: Rep[Option[String]] = column[Option[String]]("ADDRESS", SqlProfile.ColumnOption.Nullable)

  def postcode: Rep[Option[String]] = column[Option[String]]("POSTCODE", SqlProfile.ColumnOption.Nullable)

  def profileUrl: Rep[Option[String]] = column[Option[String]]("PROFILE_URL", SqlProfile.ColumnOption.Nullable)

  /**
   * O.Default shapes only the DDL Slick generates; inserts through * still send the entity's own
   * flag value.
   */
  def isSuperuser: Rep[Boolean] = column[Boolean]("IS_SUPERUSER", O.Default(false))

  def isStaff: Rep[Boolean] = column[Boolean]("IS_STAFF", O.Default(false))

  def isActive: Rep[Boolean] = column[Boolean]("IS_ACTIVE", O.Default(true))

  /**
   * Slick has no built-in DateTime type, so the implicit from OracleJodaSupport converts it, while
   * SqlType fixes the DDL column as TIMESTAMP.
   */
  def createAt: Rep[DateTime] = column[DateTime]("CREATE_AT", O.SqlType("TIMESTAMP"))

  def updateAt: Rep[DateTime] = column[DateTime]("UPDATE_AT", O.SqlType("TIMESTAMP"))

  def lastLogin: Rep[DateTime] = column[DateTime]("LAST_LOGIN", O.SqlType("TIMESTAMP"))

  /**
   * Tuple order must match AuthUserEntityOracle's constructor parameters: tupled apply builds
   * entities on read, unapply splits them on write.
   */
  def * : ProvenShape[AuthUserEntityOracle] = (id, username, identity, password, fullName,
    gender, dob, email, mobile, address, postcode, profileUrl, isSuperuser,
    isStaff, isActive, createAt, updateAt, lastLogin)<> ((AuthUserEntityOracle.apply _).tupled, AuthUserEntityOracle.unapply)

  /**
   * The unique index covers username, so a duplicate username insert fails in the database when
   * the schema comes from this table.
   */
  def idx = index("AUTH_USER_ID_UINDEX", username, unique = true)
}
