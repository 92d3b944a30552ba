/*
 * Holds one row of the circulation table as an immutable value that the table mapping builds and
 * unpacks field by field. The optional fields match the nullable columns.
 */
package com.obsalia.api.persistence.slick_extensions.reader

import java.sql.Date

import com.obsalia.api.persistence.slick_extensions.BaseEntity

/**
 * Field order must stay in step with the table's star projection, because tupled and unapply pair
 * values by position. Swapping two same-typed fields, such as the dates, would still compile.
 */
case class ReaderBorrowHistoryEntityOracle(override val id: String, //流通记录号
                                           returnFlag: Int, //还书标记
                                           returnDate: Option[Date], //实际还书日期
                                           borrowDate: Date, //借书日期

                                           notifyFlagStr: Option[String],
                                           bookBarcode: String, //图书条形码
                                           renewTimes: Int, //续借次数
                                           dueDate: Date, //应还日期

                                           readerBarcode: String, //读者证件号
                                           operator: Option[String], //操作员
                                           returnOperator: Option[String], //还书操作员
                                           renewOperator: Option[String] //续借操作员
                                          ) extends BaseEntity
