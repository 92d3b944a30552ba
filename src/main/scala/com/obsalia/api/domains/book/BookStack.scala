package com.obsalia.api.domains.book

/**
 * A book stack with the branch it belongs to, as read by raw SQL (BookStackRepository's GetResult).
 */
case class BookStack(id: String,
                     name: Option[String],
                     stackType: Option[String],
                     branchId: Option[String],
                     branchName: Option[String])
