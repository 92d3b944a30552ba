package com.obsalia.api.domains.auth

import com.obsalia.api.persistence.slick_extensions.auth.{AuthGroupEntityOracle, AuthGroupNestedEntityOracle}

case class AuthGroup(id: Int, name: String)

object AuthGroup {
  def toDomainOracle(groups: Seq[AuthGroupEntityOracle]): Seq[AuthGroup] = groups.map(g => AuthGroup(g.id, g.name))
}

/** A group with the ids of its permissions. */
case class AuthGroupNested(id: Int, name: String, permissions: Seq[Int])

object AuthGroupNested {
  def toDomainOracle(groups: Seq[AuthGroupNestedEntityOracle]): Seq[AuthGroupNested] =
    groups.map(g => AuthGroupNested(g.id, g.name, g.permissions.map(_.id)))
}

/** Link ids to add and to remove. */
case class IdUpdating(insert: Seq[Int], delete: Seq[Int])
