/*
 * Looks up a book by ISBN on a remote catalogue service through the injected Finatra HttpClient
 * and returns the HTTP status paired with a string. Both public lookups send the same query
 * through get or getClc. These map the status and hand a successful body either to
 * formatZ3991Marc, which fills a hand-built JSON template from the first record's MARC fields, or
 * to getClcZ3991Marc, which returns only the classification number. Values go through jsonText
 * before entering the template. getSquareNumber reads dict.txt on each call to turn an author's
 * first characters into a code, and isISBN checks ISBN-10 and ISBN-13 check digits.
 */
package com.obsalia.api.services.impl

import java.net.URLEncoder
import javax.inject.{Inject, Singleton}

import com.obsalia.api.marcToJsonMap
import com.obsalia.api.services.Z3991MarcService
import com.obsalia.api.Time
import com.obsalia.api.http.Z3991MarcRequest
import com.twitter.finatra.httpclient.{HttpClient, RequestBuilder}
import com.twitter.util.Future
import play.api.libs.json._

@Singleton
class Z3991MarcServiceImpl @Inject()(httpClient: HttpClient) extends Z3991MarcService {

  override def findBookByISBNFromZ3991Marc(request: Z3991MarcRequest): Future[(Int, String)] = {
    // The ISBN is URL-encoded so characters such as & or spaces stay inside the value parameter
    // instead of splitting the query.
    get(path = s"/app/f/?uid=YOUR_UID&pwd=YOUR_PASSWORD&caifang=1&key=isbn&parsing=true&json=true&size=1&value=${URLEncoder.encode(request.isbn, "UTF-8")}")
  }

  /**
   * Sends the same query as the book lookup; on success the string is only the classification
   * number, or "" when the data list is empty.
   */
  override def findClcByISBNFromZ3991Marc(isbn: String): Future[(Int, String)] = {
    getClc(path = s"/app/f/?uid=YOUR_UID&pwd=YOUR_PASSWORD&caifang=1&key=isbn&parsing=true&json=true&size=1&value=${URLEncoder.encode(isbn, "UTF-8")}")
  }

  private def get(path: String): Future[(Int, String)] = {
    val getRequest = RequestBuilder.get(path)
    httpClient.execute(getRequest).map { response =>
      response.statusCode match {
        // A 404 body is never parsed, nor is any other error answer, which is passed on as it is.
        // Every other status has its body parsed as JSON.
        case 404 => (404, "ISBN not found")
        case status if status >= 400 => (status, response.contentString)
        case status => (status, formatZ3991Marc(response.contentString))
      }
    }
  }

  /**
   * Uses the same status mapping as get, so only a status below 400 reaches getClcZ3991Marc.
   */
  private def getClc(path: String): Future[(Int, String)] = {
    val getRequest = RequestBuilder.get(path)
    httpClient.execute(getRequest).map { response =>
      response.statusCode match {
        case 404 => (404, "ISBN not found")
        case status if status >= 400 => (status, response.contentString)
        case status => (status, getClcZ3991Marc(response.contentString))
      }
    }
  }

  private def getClcZ3991Marc(context: String) = {
    val json: JsValue = Json.parse(context)
    // as throws when the body has no data array or is not JSON, and that fails the returned Future
    // instead of yielding a status pair.
    val dataList = (json \ "data").as[List[JsValue]]
    dataList.length match {
      case 0 => ""
      case _ =>
        val data = dataList(0)
        // A record without a marc field gives marcToJsonMap an empty string, and a missing
        // clcnumber then yields "".
        val marc = (data \ "marc").asOpt[String].getOrElse("")
        val marcMap = marcToJsonMap(marc)
        s"""${marcMap.getOrElse("clcnumber", "")}"""
    }
  }

  private def formatZ3991Marc(context: String) = {
    val json: JsValue = Json.parse(context)
    val dataList = (json \ "data").as[List[JsValue]]
    // With no records every field is "", and a body that says book_not_found is passed on below.
    val data = dataList.headOption.getOrElse(Json.obj())
    val title = jsonText((data \ "title").asOpt[String].getOrElse(""))
    // Hyphens are removed before escaping, so 978-7-111-5 becomes 97871115.
    val isbn = jsonText((data \ "isbn").asOpt[String].getOrElse("").split("-").mkString(""))
    val marc = (data \ "marc").asOpt[String].getOrElse("")
    // The MARC values are escaped to go between the template's quotes.
    val marcMap = marcToJsonMap(marc).mapValues(jsonText)
    // The timestamp is taken on every call, so two lookups of the same ISBN differ in datetime.
    val now = Time.now().toString
    // Held once because it fills the author heading and also feeds getSquareNumber.
    val author = marcMap.getOrElse("author", "")
    val temp =
      s"""{
        "ISBN": {
          "ISBN": "$isbn",
          "装订方式": "",
          "获得方式和或定价": "${marcMap.getOrElse("price", "")}",
          "错误的ISBN号": ""
        },
        "ISSN": {
          "ISSN": "",
          "修饰": "",
          "获得方式和或定价": "${marcMap.getOrElse("price", "")}",
          "废除的ISSN": "",
          "错误的ISSN": ""
        },
        "一般处理数据": {
          "入档日期": "${marcMap.getOrElse("catdate", "")}",
          "出版日期类型": "",
          "出版年1": "",
          "出版年2": "",
          "阅读对象代码": "",
          "政府出版物代码": "",
          "修改记录代码": "",
          "编目语种": "",
          "音译代码": "",
          "字符集": ""
        },
        "作品语种": {
          "翻译指示符": "",
          "作品语种": ""
        },
        "出版国别": {
          "出版国代码": "",
          "出版地区代码": ""
        },
        "题名与责任者": {
          "正题名": "$title",
          "正题名汉语拼音": "",
          "一般资料标识": "",
          "另一作者的正题名": "",
          "并列正题名": "",
          "副题名及其它说明题名的文字": "",
          "副题名或其他说明题名文字的汉语拼音": "",
          "第一责任者": "",
          "第一责任者的汉语拼音": "",
          "其它责任者": ""
        },
        "出版发行": {
          "出版发行地": "",
          "出版发行者地址": "",
          "出版发行者名称": "${marcMap.getOrElse("publisher", "")}",
          "出版发行日期": "${marcMap.getOrElse("pubdate", "")}",
          "印刷地": "",
          "印刷者地址": "",
          "印刷者": "",
          "印刷日期": ""
        },
        "载体形态": {
          "页数或卷册数": "${marcMap.getOrElse("pages", "")}",
          "图及其它细节": "",
          "尺寸或开本": "",
          "附件": ""
        },
        "丛编": {
          "正丛编题名": "",
          "并列丛编题名": "",
          "丛编副题名及其它信息": "",
          "丛编责任者": "",
          "分册号": "",
          "分册题名": "",
          "卷标识": "",
          "ISSN": "",
          "并列丛编题名文种": ""
        },
        "附注": {
          "附注内容": ""
        },
        "普通主题": {
          "主标目": "",
          "主题复分": "",
          "地区复分": "",
          "年代复分": ""
        },
        "中国图书馆图书分类法分类号": "${marcMap.getOrElse("clcnumber", "")}",
        "中国科学院图书馆图书分类法分类号": "${marcMap.getOrElse("clcnumber", "")}",
        "责任者": {
          "主标目": "$author",
          "主标目汉语拼音": "",
          "人名的其它部分": "",
          "人名修饰语": "",
          "罗马数字": "",
          "年代": "",
          "规范记录号": "",
          "著作责任": ""
        },
        "记录来源": {
          "国家代码": "",
          "机构名称": "",
          "处理日期": "",
          "编目条例代码": ""
        },
        "summary": {
          "图书简介": "${marcMap.getOrElse("summary", "")}",
          "图书摘要": ""
        },
        "keywords": "",
        "datetime": "$now",
        "square_number": "${getSquareNumber(author)}"
      }"""
    // The search runs on the raw body, after the template is already built. Any occurrence of
    // book_not_found anywhere in it returns the body unchanged instead of the template.
    val keyStr = "book_not_found".r
    keyStr.findFirstIn(context) match {
      case Some(value) => context
      case None => temp
    }
  }

  /**
   * Serialising as a JSON string and dropping the outer quotes leaves only the escaped content, so
   * a"b becomes a\"b and fits between the template's quotes.
   */
  private def jsonText(s: String): String = Json.stringify(JsString(s)).drop(1).dropRight(1)

  /**
    * 验证isbn
    * @param _isbn isbn
    */
  def isISBN(_isbn: Option[String]): Boolean = {
    val isbnRegex = "^[0-9]+$".r
    _isbn match {
      case None => false
      case Some(_isbnValue) =>
        val isbnStr = _isbnValue.replaceAll("-", "")
        val frontStr = isbnStr.dropRight(1)
        val backStr = isbnStr.takeRight(1)
        // Rejects anything whose part before the check character is not all digits of length 9 or
        // 12; an empty string gives an empty front and returns false here.
        if ((isbnRegex.pattern.matcher(frontStr).matches && (frontStr.length == 9 || frontStr.length == 12)) == false) {
          false
        } else if (frontStr.length == 9 && (isbnRegex.pattern.matcher(frontStr).matches)) {
          //10位isbn
          val sum = frontStr.reverse.zipWithIndex.map { case (c, i) => c.toString.toInt * (i + 2) }.sum
          backStr.toLowerCase == ((11 - sum % 11) match {
            case 10 => "x"
            case 11 => "0"
            case t => t.toString
          })
        } else if (frontStr.length == 12 && (isbnRegex.pattern.matcher(frontStr).matches)) {
          //13位isbn
          val prefix = frontStr.substring(0, 3)
          if (prefix == "978" || prefix == "979") {
            // Even positions weigh 1 and odd positions 3: for 9780306406157 the sum is 93, (10 -
            // 3) % 10 is 7, matching the check digit.
            val sum = frontStr.zipWithIndex.map { case (c, i) => if (i % 2 == 0) c.toString.toInt else c.toString.toInt * 3}.sum
            backStr == ((10 - sum % 10) % 10).toString
          } else false
        } else false
    }

  }

  def getSquareNumber(author: String) = {
    import scala.io.Source

    // Reads dict.txt from the working directory on every call. Each line is split on commas and
    // must have a key and a code. A character missing from dict.txt has the code 0000.
    val source = Source.fromFile("dict.txt")
    // Each line needs at least two comma-separated fields or x(1) throws. When a key repeats, the
    // later line wins in toMap.
    val m = try source.getLines.map(_.split(",")).map(x => x(0) -> x(1)).toMap.withDefaultValue("0000") finally source.close()
    author match {
      case "" => "0"
      // A one-character author gets the whole dictionary code, not the four-character mix built
      // below.
      case t if t.size == 1 => m(author)
      case _ =>
        val num1 = m(author.charAt(0).toString)
        val num2 = m(author.charAt(1).toString)
        // Only the first two characters count, and each code needs at least four characters. Codes
        // 1234 and 5678 give 1, 3, 6 and 8, so the result is 1368, with the leading Char + String
        // forcing string concatenation.
        num1.charAt(0) + num1.charAt(2).toString + num2.charAt(1) + num2.charAt(3)
    }
  }
}
