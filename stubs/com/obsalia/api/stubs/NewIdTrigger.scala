/*
 * Stand-in for the Oracle triggers that gave new auth rows their ids: an H2 trigger (schema.sql)
 * that gives a row inserted with id 0 the next value of sequence NEW_ID. The id is the first column.
 */
package com.obsalia.api.stubs

import java.sql.Connection

import org.h2.api.Trigger

class NewIdTrigger extends Trigger {

  override def fire(conn: Connection, oldRow: Array[AnyRef], newRow: Array[AnyRef]): Unit =
    if (newRow(0).asInstanceOf[Number].intValue == 0) {
      val result = conn.createStatement().executeQuery("SELECT NEXT VALUE FOR NEW_ID")
      result.next()
      newRow(0) = Int.box(result.getInt(1))
    }
}
