package com.obsalia.api.persistence.elastic4s

/** A record stored as a search document; each carries the time it was written. */
trait BaseDoc {
  def datetime: String
}
