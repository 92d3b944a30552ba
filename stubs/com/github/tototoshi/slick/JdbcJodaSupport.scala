/*
 * Stand-in for JdbcJodaSupport of com.github.tototoshi:slick-joda-mapper, which the served 2.3.0
 * lacks. The project imports it without using any member; the Oracle mapping it uses is
 * com.obsalia.api.persistence.slick_extensions.OracleJodaSupport.
 */
package com.github.tototoshi.slick

object JdbcJodaSupport
