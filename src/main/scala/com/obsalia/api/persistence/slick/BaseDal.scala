package com.obsalia.api.persistence.slick

import com.obsalia.api.TwitterFutureOps._
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.All
import com.twitter.util.Future
import slick.jdbc.OracleProfile.api._
import slick.lifted.CanBeQueryCondition

/** A row with a numeric id that the database gives new rows. */
trait BaseEntity {
  val id: Int
}

abstract class BaseTable[T](tag: Tag, name: String) extends Table[T](tag, name) {
  def id: Rep[Int]
}

class BaseDalImpl[T <: BaseTable[A], A <: BaseEntity](db: SlickExtensionsDatabaseSource, tableQ: TableQuery[T]) {

  def findById(id: Int): Future[Option[A]] =
    db.run(tableQ.filter(_.id === id).result.headOption).toTwitterFuture

  def findByFilter[C: CanBeQueryCondition](f: T => C): Future[Seq[A]] =
    db.run(tableQ.withFilter(f).result).toTwitterFuture

  def findAll(limit: Int, offset: Int = 0): Future[Seq[A]] = {
    val sorted = tableQ.sortBy(_.id.asc).drop(offset)
    db.run((if (limit == All) sorted else sorted.take(limit)).result).toTwitterFuture
  }

  def count(): Future[Int] = db.run(tableQ.length.result).toTwitterFuture

  /** Inserts one row; the database gives it its id, which is returned. */
  def insert(row: A): Future[Int] = db.run(tableQ returning tableQ.map(_.id) += row).toTwitterFuture

  /** Inserts the rows, each getting its id from the database; one count a row. */
  def insert(rows: Seq[A]): Future[Seq[Int]] = db.run(DBIO.sequence(rows.map(tableQ += _)).transactionally).toTwitterFuture

  def update(row: A): Future[Int] = db.run(tableQ.filter(_.id === row.id).update(row)).toTwitterFuture

  def deleteById(id: Int): Future[Int] = db.run(tableQ.filter(_.id === id).delete).toTwitterFuture

  def deleteByFilter[C: CanBeQueryCondition](f: T => C): Future[Int] =
    db.run(tableQ.withFilter(f).delete).toTwitterFuture
}
