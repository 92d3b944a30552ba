package com.obsalia.api

package object persistence {
  /** As a limit: no limit. */
  val All: Int = -1
}
