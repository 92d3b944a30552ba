/*
 * Pairs a group id with a permission id as one record that has its own integer id.
 */
package com.obsalia.api.persistence.slick_extensions.auth

import com.obsalia.api.persistence.slick.BaseEntity
import com.github.tototoshi.slick.JdbcJodaSupport._

/**
 * The id parameter overrides the id member from BaseEntity.
 */
case class AuthGroupPermissionEntityOracle(override val id: Int,
                                           groupId: Int,
                                           permissionId: Int)
  extends BaseEntity {

}
