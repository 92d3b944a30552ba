/*
 * Generic Slick data access over Oracle for tables whose rows are entities keyed by a string ID
 * column. BaseEntity and BaseTable fix the shared id and validity hook, BaseDal declares the
 * operations, and BaseDalImpl builds each one as a query on the injected TableQuery. Each query
 * runs through db.run and becomes a Twitter Future via toTwitterFuture. Write operations turn
 * affected-row counts into a status code (200 or 400) plus a JSON body from valueJson or
 * valuesJson, while reads and counts return plain values.
 */
package com.obsalia.api.persistence.slick_extensions

import com.google.inject.Inject
import com.obsalia.api.modules.SlickExtensionsDatabaseModule.SlickExtensionsDatabaseSource
import com.obsalia.api.persistence.All
import com.obsalia.api.{valueJson, valuesJson, _}
import com.twitter.util.Future
import slick.jdbc.SetParameter.SetString
import slick.jdbc.OracleProfile
import slick.jdbc.OracleProfile.api._
import slick.lifted.CanBeQueryCondition
import slick.sql.SqlProfile
import scala.concurrent.ExecutionContext.Implicits.global
import scala.util.{Failure, Success}

trait BaseEntity {
  val id: String

  /**
   * Validity hook, true by default; insert and both update methods skip rows that return false
   * without touching the database.
   */
  def isValid: Boolean = true
}

abstract class BaseTable[T](tag: Tag, name: String) extends Table[T](tag, name) {
  /** The Nullable column option that the tables name as O.Nullable. */
  implicit class NullableOption(options: OracleProfile.ColumnOptions) {
    def Nullable: SqlProfile.ColumnOption.Nullable.type = SqlProfile.ColumnOption.Nullable
  }

  /**
   * Every table maps its key to a column literally named ID, which is its primary key; all id
   * lookups, sorting and deletes below use it.
   */
  def id: Rep[String] = column[String]("ID", O.PrimaryKey)
}

trait BaseDal[T, A] {
  def id(row: A): Future[String]

  def insertDoc(row: A): Future[(StatusCode, Docs)]

  def insertDoc(_id: String, row: A): Future[(StatusCode, Docs)]

  def insertDocReturnId(row: A): Future[(Int, String, String)]

  def updateDoc(_id: String, idField: String, _doc: Map[String, Any], tableName: String): Future[(StatusCode, Docs)]

  def findById(_id: String): Future[Option[A]]

  def findByIds(ids: Seq[String]): Future[Seq[A]]

  def findByFilter[C: CanBeQueryCondition](f: T => C): Future[Seq[A]]

  def findAll(limit: Int, offset: Int): Future[Seq[A]]

  def findAll[C: CanBeQueryCondition](_m: T => C, _n: T => C, limit: Int, offset: Int): Future[Seq[A]]

  def count: Future[Int]

  def count[C: CanBeQueryCondition](_m: T => C, _n: T => C): Future[Int]

  def deleteById(_id: String): Future[(StatusCode, Docs)]

  def deleteBulk(_ids: Seq[String]): Future[(StatusCode, Docs)]

  def deleteByFilter[C: CanBeQueryCondition](f: T => C): Future[Int]

  def isUnique[C: CanBeQueryCondition](f: (T) => C): Future[Boolean]

  def isUnique[C: CanBeQueryCondition](f: (T) => C, _id: String): Future[Boolean]

  def isUniqueWithConditions[C: CanBeQueryCondition](f: (T) => C, f2: (T) => C): Future[Boolean]

  def isExists(_id: String): Future[Boolean]

  def createTable(): Future[Unit]
}

class BaseDalImpl[T <: BaseTable[A], A <: BaseEntity] @Inject()(db: SlickExtensionsDatabaseSource)
                                                                              (tableQ: TableQuery[T])
  extends BaseDal[T, A] {
  /**
   * The id comes only from the row's toString, so two rows that print alike get the same id.
   */
  override def id(row: A): Future[String] = Future.value(Security.digest(row.toString))

  override def insertDoc(row: A): Future[(StatusCode, Docs)] = {
    // insert yields one 1 per stored row, or Seq(0) on failure, so headOption gives 1 on success;
    // an invalid row is filtered out, leaving an empty Seq, which becomes 0 and the 400 reply.
    insert(Seq(row)).map(_.headOption.getOrElse(0)).flatMap {
      case i if i > 0 => Future.value(200, valueJson("result", "insert success"))
      case _ => Future.value(400, valueJson("result", "insert failure"))
    }
  }

  /**
   * When limit equals All, take is left out and every row after offset is returned; otherwise at
   * most limit rows. Ordering by id, with nulls last, keeps pages stable across calls.
   */
  override def findAll(limit: Int, offset: Int): Future[Seq[A]] = limit match {
    case All =>
      db.run {
        tableQ.sortBy(_.id.asc.nullsLast).drop(offset).result
      }.toTwitterFuture
    case _ =>
      db.run {
        tableQ.sortBy(_.id.asc.nullsLast).drop(offset).take(limit).result
      }.toTwitterFuture
  }

  override def findAll[C: CanBeQueryCondition](f: (T) => C, n: (T) => C, limit: Int = 100, offset: Int = 0): Future[Seq[A]] =
    limit match {
      case All =>
        db.run {
          // The union joins rows matching either predicate and, as SQL UNION, drops duplicates
          // before sorting and paging.
          tableQ.withFilter(f).union(tableQ.withFilter(n)).sortBy(_.id.asc.nullsLast).drop(offset).result
        }.toTwitterFuture
      case _ =>
        db.run {
          tableQ.withFilter(f).union(tableQ.withFilter(n)).sortBy(_.id.asc.nullsLast).drop(offset).take(limit).result
        }.toTwitterFuture
    }

  override def findById(id: String): Future[Option[A]] =
    db.run {
      tableQ.filter(_.id === id).result.headOption
    }.toTwitterFuture

  override def findByIds(ids: Seq[String]): Future[Seq[A]] =
    db.run {
      tableQ.filter(_.id.inSet(ids)).result
    }.toTwitterFuture

  override def findByFilter[C: CanBeQueryCondition](f: (T) => C): Future[Seq[A]] =
    db.run {
      tableQ.withFilter(f).result
    }.toTwitterFuture

  override def deleteById(id: String): Future[(Int, String)] = {
    deleteBulk(Seq(id))
  }

  override def deleteBulk(ids: Seq[String]): Future[(Int, String)] = {
    db.run(tableQ.filter(_.id.inSet(ids)).delete).toTwitterFuture.flatMap {
      case i if i > 0 => Future.value(200, valuesJson(Seq("deleted", "result"), Seq(true, "Deleted"),Seq(false,true)))
      case _ => Future.value(400, valuesJson(Seq("deleted", "result"), Seq(false, "Not deleted"),Seq(false,true)))
    }
  }

  override def deleteByFilter[C: CanBeQueryCondition](f: (T) => C): Future[Int] =
    db.run {
      tableQ.withFilter(f).delete
    }.toTwitterFuture

  override def count: Future[Int] =
    db.run {
      tableQ.length.result
    }.toTwitterFuture

  override def count[C: CanBeQueryCondition](f: (T) => C, n: (T) => C): Future[Int] =
    db.run {
      // Counts the distinct rows of the union, so a row matching both predicates counts once.
      tableQ.withFilter(f).union(tableQ.withFilter(n)).length.result
    }.toTwitterFuture

  override def createTable(): Future[Unit] = db.run {
    DBIO.seq(tableQ.schema.create)
  }.toTwitterFuture

  def insert(rows: Seq[A]): Future[Seq[Int]] = {
    // asTry turns a failed batch insert into a value instead of a failed Future; the failure is
    // printed and reported as Seq(0).
    db.run {
      (tableQ returning tableQ.map(_.id) ++= rows.filter(_.isValid)).asTry
    }.map {
      case Success(res) => res.map(_ => 1)
      case Failure(e) => print(e); Seq(0)
    }.toTwitterFuture
  }

  /**
   * Returns the number of rows whose ID matched; an invalid row returns 0 without a query.
   */
  def update(row: A): Future[Int] = {
    if (row.isValid)
      db.run {
        tableQ.filter(_.id === row.id).update(row)
      }.toTwitterFuture
    else Future(0)
  }

  def update(rows: Seq[A]): Future[Unit] =
    db.run {
      // Runs one update per valid row in sequence; the counts are discarded, so callers cannot
      // tell how many rows changed.
      DBIO.seq(rows.filter(_.isValid).map(r => tableQ.filter(_.id === r.id).update(r)): _*)
    }.toTwitterFuture

  override def insertDoc(_id: String, row: A): Future[(StatusCode, Docs)] = ???

  override def updateDoc(_id: String, idField: String, _doc: Map[String, Any], tableName: String): Future[(Int, String)] = {
    // Builds one "key = ?" per map entry, joined by commas. For Map("NAME" -> "x", "AGE" -> 3)
    // with _id "42" the statement is update T set NAME = ?,AGE = ? where ID = ? (idField ID,
    // tableName T), bound as 1="x", 2=3, 3="42".
    val updateStr = _doc.map(a => s"${a._1} = ?").toSeq.mkString(",")
    db.run {
      SimpleDBIO(_.session.withPreparedStatement(s"update $tableName set $updateStr where $idField = ?") { statement =>
        (_doc.values.toSeq :+ _id).zipWithIndex.foreach { case (value, i) => statement.setObject(i + 1, value) }
        statement.executeUpdate()
      }).asTry
    }.map(a => a.toOption).toTwitterFuture.flatMap {
      // A thrown exception becomes None and the "exception" reply; zero matched rows falls to the
      // last case.
      case None => Future.value(400, valuesJson(Seq("updated", "result"), Seq(false, "exception"),Seq(false,true)))
      case Some(i) if i > 0 => Future.value(200, valuesJson(Seq("updated", "result"), Seq(true, "updated"),Seq(false,true)))
      case _ => Future.value(400, valuesJson(Seq("updated", "result"), Seq(false, "update failed"),Seq(false,true)))
    }
  }

  override def insertDocReturnId(row: A): Future[(StatusCode, String, String)] = ???

  /**
   * Fetches all rows with this id and reports whether any came back.
   */
  override def isExists(id: String): Future[Boolean] =
    db.run {
      tableQ.filter(_.id === id).result
    }.toTwitterFuture.flatMap {
      case xs if xs.isEmpty => Future.value(false)
      case _ => Future.value(true)
    }

  override def isUnique[C: CanBeQueryCondition](f: (T) => C): Future[Boolean] =
    db.run {
      tableQ.withFilter(f).result
    }.toTwitterFuture.flatMap {
      // No matching rows means the value is unique.
      case xs if xs.isEmpty => Future.value(true)
      case _ => Future.value(false)
    }

  override def isUnique[C: CanBeQueryCondition](f: (T) => C, id: String): Future[Boolean] =
    db.run {
      // Excludes the row with the given id, so a record being updated does not clash with itself.
      tableQ.withFilter(f).filterNot(_.id === id).result
    }.toTwitterFuture.flatMap {
      case xs if xs.isEmpty => Future.value(true)
      case _ => Future.value(false)
    }

  override def isUniqueWithConditions[C: CanBeQueryCondition](f: (T) => C, f2: (T) => C): Future[Boolean] =
    db.run {
      // Chaining both filters ANDs the conditions; unique means no row satisfies both.
      tableQ.withFilter(f).withFilter(f2).result
    }.toTwitterFuture.flatMap {
      case xs if xs.isEmpty => Future.value(true)
      case _ => Future.value(false)
    }
}
