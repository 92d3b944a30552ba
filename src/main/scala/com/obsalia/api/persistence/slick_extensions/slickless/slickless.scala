package com.obsalia.api.persistence.slick_extensions.slickless

/** The slickless HList shapes, for tables of more than 22 columns. */
object slickless extends _root_.slickless.HListShapeImplicits
