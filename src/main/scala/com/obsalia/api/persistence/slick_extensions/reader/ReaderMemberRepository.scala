/*
 * Maps the Oracle READER table to a Scala case class with Slick and exposes an injectable
 * repository around the database source. The entity's fields and the table's column defs line up
 * one-to-one. The `*` projection converts between the 19-column tuple and the case class by
 * position.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import javax.inject.{Inject, Singleton}

import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.slick_extensions.{BaseEntity, BaseTable}
import com.obsalia.api.persistence.slick_extensions.OracleJodaSupport._
import org.joda.time.DateTime
import slick.jdbc.OracleProfile.api._
import slick.lifted.ProvenShape

/**
 * Fields bind to the `*` tuple by position through `tupled` and `unapply`, so a new field needs a
 * column in the same slot there. The comments name the mapped columns.
 */
case class ReaderMemberEntityOracle(
    id: String, // rfid ->ZJNO,
    sourceNum: Option[String], // -> BMDH,
    sourceName: Option[String], // -> BMNAME
    email: Option[String], // -> EMAIL
    icCode: Option[String], // -> ICPASS
    lostFlag: Option[Int], // -> LOSEBJ
    typeCode: Option[String], // -> LXBH
    address: Option[String], // -> RDADDR
    phone: Option[String], // -> RDTELE
    typeName: Option[String], // -> READLX
    name: Option[String], // -> READNAME
    createTime: DateTime, // -> SENDDATE
    nullifiedTime: Option[DateTime], // -> SXRQ
    amount: Option[Double], // -> YJYJ
    credentialNumber: Option[String], // -> YXNO
    photo: Option[String], // -> ZP
    typeCodeDig: Option[String], // -> LXBH_DIG
    nullifiedFlag: Option[String], // -> ZXBJ
    operator: Option[String] // -> CZY
) extends BaseEntity

class ReaderMemberTableOracle(tag: slick.lifted.Tag)
    extends BaseTable[ReaderMemberEntityOracle](tag, "READER") {
  /**
   * Overrides the key column from `BaseTable` with ZJNO, which is the reader's rfid per the entity
   * comment.
   */
  override def id = column[String]("ZJNO", O.PrimaryKey)

  def sourceNum = column[Option[String]]("BMDH", O.Nullable)

  def sourceName = column[Option[String]]("BMNAME", O.Nullable)

  def email = column[Option[String]]("EMAIL", O.Nullable)

  def icCode = column[Option[String]]("ICPASS", O.Nullable)

  def lostFlag = column[Option[Int]]("LOSEBJ", O.Nullable)

  def typeCode = column[Option[String]]("LXBH", O.Nullable)

  def address = column[Option[String]]("RDADDR", O.Nullable)

  def phone = column[Option[String]]("RDTELE", O.Nullable)

  def typeName = column[Option[String]]("READLX", O.Nullable)

  def name = column[Option[String]]("READNAME", O.Nullable)

  /**
   * This is not an Option, so reading a row whose SENDDATE is NULL fails instead of yielding None.
   */
  def createTime = column[DateTime]("SENDDATE", O.SqlType("TIMESTAMP"))

  /**
   * The TIMESTAMP SqlType only affects DDL generated from this table. Reads and writes still go
   * through the DateTime column mapping.
   */
  def nullifiedTime = column[Option[DateTime]]("SXRQ", O.Nullable, O.SqlType("TIMESTAMP"))

  def amount = column[Option[Double]]("YJYJ", O.Nullable)

  def credentialNumber = column[Option[String]]("YXNO", O.Nullable)

  def photo = column[Option[String]]("ZP", O.Nullable)

  def typeCodeDig = column[Option[String]]("LXBH_DIG", O.Nullable)

  def nullifiedFlag = column[Option[String]]("ZXBJ", O.Nullable)

  def operator = column[Option[String]]("CZY", O.Nullable)

  /**
   * Declares a unique index on the same column as the primary key.
   */
  def idx = index("READER_ZJNO_PK", id, unique = true)

  /**
   * The tuple order here must match the case class field order exactly.
   */
  override def * : ProvenShape[ReaderMemberEntityOracle] =
    (id, sourceNum, sourceName, email, icCode, lostFlag, typeCode, address, phone, typeName, name, createTime,
      nullifiedTime, amount, credentialNumber, photo, typeCodeDig, nullifiedFlag, operator) <>
      (ReaderMemberEntityOracle.tupled, ReaderMemberEntityOracle.unapply)
}

/**
 * Singleton scope keeps one instance per injector, sharing the injected database source.
 */
@Singleton
class ReaderMemberRepository @Inject()(db: SlickExtensionsDatabaseSource) {}
