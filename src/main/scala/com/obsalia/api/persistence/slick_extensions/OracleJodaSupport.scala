package com.obsalia.api.persistence.slick_extensions

import com.github.tototoshi.slick.GenericJodaSupport

/** Joda time column types for Slick's Oracle profile. */
object OracleJodaSupport extends GenericJodaSupport(_root_.slick.jdbc.OracleProfile)
