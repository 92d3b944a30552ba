package com.obsalia.api.core

import com.twitter.util.Future

import scala.concurrent.ExecutionContext

// FutureOption and FutureSeq monad transformers are used to be able to use for comprehensions
// with twitters Future type, where the yield type is an Option[X] or Seq[X]. Normally it would be
// a problem to flatMap a Future[Option[X]]. Example
//{{{
// def byHash(hash: String): Future[Option[Token]] = transact { implicit conn =>
//    TokenSql.byHash(hash)
//  }
//
// for {
//  maybeToken <- FutureOption(byHash("...."))
//  beacon     <- FutureOption(beaconById(maybeToken.beaconId))
// } yield beacon
//}}}

final case class FutureOption[+A](future: Future[Option[A]]) extends AnyVal {
  def flatMap[B](f: A => FutureOption[B])(implicit ec: ExecutionContext): FutureOption[B] = FutureOption {
    // None ends the chain without calling f, so later steps never see a missing value.
    future.flatMap(_ match {
      case Some(a) => f(a).future
      case None    => Future.value(None)
    })
  }

  def map[B](f: A => B)(implicit ec: ExecutionContext): FutureOption[B] =
    FutureOption[B] { future.map(_.map(f)) }

  def filter(p: (A) => Boolean)(implicit ec: ExecutionContext): FutureOption[A] = withFilter(p)

  /**
   * A false predicate turns Some into None instead of failing the Future, so for-comprehension
   * guards yield None.
   */
  def withFilter(p: (A) => Boolean)(implicit ec: ExecutionContext): FutureOption[A] = FutureOption[A](
    future.map(_ match {
      case Some(a) => if (p(a)) Some(a) else None
      case None    => None })
    )
}

final case class FutureSeq[+A](future: Future[Seq[A]]) extends AnyVal {
  def flatMap[B](f: A => FutureSeq[B])(implicit ec: ExecutionContext): FutureSeq[B] = FutureSeq {
    // Future.collect runs every inner future and keeps input order; one failure fails the whole
    // result, and an empty seq gives an empty one.
    future.flatMap { seq => Future
      .collect(seq.map(f(_).future))
      .map(_.flatten)
    }
  }

  def map[B](f: A => B)(implicit ec: ExecutionContext): FutureSeq[B] =
    FutureSeq[B] { future.map(_.map(f)) }

  def filter(p: (A) => Boolean)(implicit ec: ExecutionContext): FutureSeq[A] = withFilter(p)

  def withFilter(p: (A) => Boolean)(implicit ec: ExecutionContext): FutureSeq[A] = FutureSeq { future.map { _.filter(p) } }
}
