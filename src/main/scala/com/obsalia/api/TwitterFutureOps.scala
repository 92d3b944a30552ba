package com.obsalia.api

import com.twitter.util.{Promise, Future => TwitterFuture}

import scala.concurrent.{ExecutionContext, Future}
import scala.util.{Failure, Success}

/**
 * `.toTwitterFuture` on Scala futures (Slick's db.run gives those); the package object mixes this
 * in, so `import com.obsalia.api._` brings it too.
 */
trait TwitterFutureOps {

  implicit class ScalaToTwitterFuture[T](future: Future[T]) {
    def toTwitterFuture: TwitterFuture[T] = {
      val promise = Promise[T]()
      future.onComplete {
        case Success(value) => promise.setValue(value)
        case Failure(e) => promise.setException(e)
      }(ExecutionContext.global)
      promise
    }
  }
}

object TwitterFutureOps extends TwitterFutureOps
