/*
 * Builds the API's route paths as plain strings under the /api/v1 root, grouped by resource.
 * Controllers bind routes to these strings, and list requests such as GetBookShelfListRequest take
 * their path from here as the base for paging links.
 */
package com.obsalia.api.controllers

/**
 * Route paths of the API.
 */
object Router {
  private val root = "/api/v1"

  object Shelf {
    val list = s"$root/shelves"
    /**
     * Extends the list path with an :id route parameter, giving /api/v1/shelves/:id.
     */
    val byId = s"$list/:id"
  }

  object BookOrder {
    val list = s"$root/book-orders"

    object Relation {
      val list = s"$root/book-order-relations"
    }
  }

  object ClcDetail {
    val list = s"$root/clc-details"
  }

  object Borrow {
    private val borrow = s"$root/borrow"

    def rankByBarcode(): String = s"$borrow/rank-by-barcode"
    val mgt = s"$borrow/mgt"
    val borrowReturnBoard = s"$borrow/borrow-return-board"
    val hitByClc = s"$borrow/hit-by-clc"
    val borrowRankByGroup = s"$borrow/rank-by-group"
    val borrows = s"$borrow/borrows"
    val renews = s"$borrow/renews"
    val returns = s"$borrow/returns"
  }

  object CheckItem {
    def list(): String = s"$root/check-items"
  }

  object Book {
    def itemsByBarcodeRange(): String = s"$root/books/items/barcode-range"

    object Review {
      val list = s"$root/books/reviews"
    }
  }

  object Reference {
    val refSearch = s"$root/references/search"
  }

  object ReaderCheckIn {
    val list = s"$root/reader-check-ins"
  }
}
