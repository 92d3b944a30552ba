/*
 * One reservation-history row: optional reader and book ids plus a Joda-Time timestamp.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import org.joda.time.DateTime

case class ReaderReservationHistoryEntityOracle(id: String, readerId: Option[String], bookId: Option[String],
                                                datetime: DateTime)
