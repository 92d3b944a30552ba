package com.obsalia.api.domains.book

/**
 * The parts of a solicited periodical (PostSolicitedRequest); each defaults to empty.
 */
case class _titleP(issn: String = "")

case class _authorP()

case class _publishP()

case class _bookInfoP()

case class _flowP()
