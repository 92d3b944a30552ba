/*
 * The ISBNs sent to the InterLib and Z39.50 MARC lookup services.
 */
package com.obsalia.api.http

case class InterLibRequest(isbn: String)

case class Z3991MarcRequest(isbn: String)
