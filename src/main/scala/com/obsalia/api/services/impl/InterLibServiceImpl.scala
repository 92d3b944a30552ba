/*
 * Looks up a book by ISBN over the injected HTTP client and reshapes the answer into a fixed
 * nested JSON record. A call goes from findBookByISBNFromInterLib to get, which maps the status
 * code and strips the JSONP wrapper from a success body; formatInterLib then reads the fields and
 * escapes each with jsonText before placing it in the template. isISBN checks the check digit of a
 * 10- or 13-digit ISBN, and marcToJsonMap turns a MARC string into quoted JSON member fragments.
 * The only state is the client, so calls need no order.
 */
package com.obsalia.api.services.impl

import javax.inject.{Inject, Singleton}

import com.obsalia.api.http.InterLibRequest
import com.obsalia.api.services.InterLibService
import com.obsalia.api.Time
import com.twitter.finatra.httpclient.{HttpClient, RequestBuilder}
import com.twitter.util.Future
import play.api.libs.json._

import scala.util.matching.Regex

@Singleton
class InterLibServiceImpl @Inject() (
  httpClient: HttpClient
) extends InterLibService {

  /**
   * The ISBN from the request is placed in the query string exactly as given, and the result is
   * the pair that get returns.
   */
  override def findBookByISBNFromInterLib(request: InterLibRequest): Future[(Int, String)] =  {
    get(s"/interes/api/new/isbn/jsonp?userName=example_user&password=YOUR_PASSWORD&globalLibraryCode=YOUR_LIBRARY_CODE&appCode=YOUR_APP_CODE&isbn=${request.isbn}")
  }

  /**
    * 获取远程结果
    * @param path 地址
    */
  private def get(path: String): Future[(Int, String)] = {
    val getRequest = RequestBuilder.get(path)
    httpClient.execute(getRequest).map { response =>
      // A 404 gets a fixed message and any other status of 400 or above keeps its raw body. Every
      // other status, including a redirect, is treated as a JSONP success.
      response.statusCode match {
        case 404 =>
          (404,"ISBN not found")
        // Any other error answer is passed on as it is.
        case statusCode if statusCode >= 400 =>
          (statusCode, response.contentString)
        // Three characters are dropped from the front and one from the end, so "cb({...})" becomes
        // "{...}". A body shorter than four characters throws here and fails the Future.
        case statusCode =>
          // 去掉JSONP包装
          (statusCode,formatInterLib(response.contentString.substring(3, response.contentString.length-1)))
      }
    }
  }

  /**
    * 格式化内容
    * @param context 原始字符
    */
  private def formatInterLib(context: String): String = {
    // 从JSON中提取信息
    val json = Json.parse(context)
    // A field that is missing or not a JSON string becomes "". jsonText escapes each value so it
    // can sit inside the quotes of the template.
    val isbn = jsonText((json \ "isbn").asOpt[String].getOrElse(""))
    val title = jsonText((json \ "title").asOpt[String].getOrElse(""))
    // Straight apostrophes are replaced with ‘ before escaping, and so is any in catalog and
    // summary below.
    val author = jsonText((json \ "author").asOpt[String].getOrElse("").replace("'", "‘"))
    val publisher = jsonText((json \ "publisher").asOpt[String].getOrElse(""))
    // Only the first run of four digits is kept, so "2015-06" gives "2015" and "15" gives "". The
    // result is only digits, so it needs no escaping.
    val pubDate = "[0-9]{4}".r.findFirstIn((json \ "pubdate").asOpt[String].getOrElse("")) match {
      case Some(d) => d
      case None => ""
    }
    val imageUrl = jsonText((json \ "resCoverUrl").asOpt[String].getOrElse(""))
    val catalog = jsonText((json \ "catalog").asOpt[String].getOrElse("").replace("'", "‘").replace("\n",""))
    val summary = jsonText((json \ "summary").asOpt[String].getOrElse("").replace("'", "‘").replace("\n",""))
    val price = jsonText((json \ "price").asOpt[String].getOrElse(""))
    val classNo = jsonText((json \ "classno").asOpt[String].getOrElse(""))
    val subject = jsonText((json \ "subject").asOpt[String].getOrElse(""))
    val keywords = jsonText((json \ "keywords").asOpt[String].getOrElse(""))
    val pages = jsonText((json \ "pages").asOpt[String].getOrElse(""))
    val binding = jsonText((json \ "binding").asOpt[String].getOrElse(""))
    val now = jsonText(Time.now.toString())

    // Every value put into this template is already escaped, so the result stays valid JSON. Price
    // and classNo each fill two keys, and every other key holds a fixed empty string.
    val temp =
    s"""{
      "ISBN": {
        "ISBN": "${isbn}",
        "装订方式": "",
        "获得方式和或定价": "${price}",
        "错误的ISBN号": ""
      },
      "ISSN": {
        "ISSN": "",
        "修饰": "",
        "获得方式和或定价": "${price}",
        "废除的ISSN": "",
        "错误的ISSN": ""
      },
      "一般处理数据": {
        "入档日期": "",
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
        "正题名": "${title}",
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
        "出版发行者名称": "${publisher}",
        "出版发行日期": "${pubDate}",
        "印刷地": "",
        "印刷者地址": "",
        "印刷者": "",
        "印刷日期": ""
      },
      "载体形态": {
        "页数或卷册数": "${pages}",
        "图及其它细节": "${imageUrl}",
        "尺寸或开本": "${binding}",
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
        "主标目": "${subject}",
        "主题复分": "",
        "地区复分": "",
        "年代复分": ""
      },
      "中国图书馆图书分类法分类号": "${classNo}",
      "中国科学院图书馆图书分类法分类号": "${classNo}",
      "责任者": {
        "主标目": "${author}",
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
        "图书简介": "${summary}",
        "图书摘要": "${catalog}"
      },
      "keywords": "${keywords}",
      "datetime": "${now}"
    }"""

    // 用正则表达式查找是否有book_not_found
    val keyStr = "book_not_found".r
    // If "book_not_found" appears anywhere in the unwrapped text, that text is returned unchanged
    // in place of the template. Json.parse has already run, so even that text must be valid JSON.
    keyStr.findFirstIn(context) match {
      case Some(s) => context
      case None => temp
    }
  }

  /**
    * JSON字符串内容编码（不含引号）
    * @param s 原始字符
    */
  private def jsonText(s: String): String = {
    // Stringifying a JsString gives an escaped, quoted literal, so a"b becomes "a\"b". Cutting off
    // the outer quotes leaves a\"b.
    val quoted = Json.stringify(JsString(s))
    quoted.substring(1, quoted.length - 1)
  }

  def isISBN(_isbn: Option[String]) = {
    val isbnRegex = "^[0-9]+$".r
    _isbn match {
      case None =>
        false
      case Some(_isbnValue) =>
        val isbnStr = _isbnValue.replaceAll("-","") //移除字符串中的"-"
        // After the hyphens are removed, the last character is the check character and the rest is
        // the body that is weighed.
        val frontStr = isbnStr.dropRight(1)
        val backStr = isbnStr.takeRight(1)
        frontStr match {
          //是否全部为数字  是否为9位或12位
          case fStr if!(isbnRegex.pattern.matcher(fStr).matches()) | !(fStr.length()==9||fStr.length()==12)  =>
            false
          //是否满足9位isbn码
          case fStr if(fStr.length()==9 && isbnRegex.pattern.matcher(fStr).matches()) =>
            // The weights run from 10 down to 2. For 0-306-40615-2 the sum is 130, 130 % 11 = 9,
            // and 11 - 9 = 2, which matches. A result of 10 is compared as "x", and 11 as "0".
            val sum = frontStr.zipWithIndex.map(a => a._1.toString.toInt * (10-a._2)).sum
            backStr.toLowerCase() == ((11 - (sum % 11)) match {
              case 10 => "x"
              case 11 =>"0"
              case i:Int => i.toString
            })
          //12位
          case fStr if(fStr.length()==12 && isbnRegex.pattern.matcher(fStr).matches()) =>
            // A 13-digit ISBN must begin with 978 or 979.
            frontStr.substring(0,3) match {
              case s if(s.equals("978")||s.equals("979")) =>
                // Even positions have weight 1 and odd positions weight 3. For 978-0-306-40615-7
                // the sum is 93, and (10 - 3) % 10 = 7. The outer % 10 turns 10 into 0.
                val sum = frontStr.zipWithIndex.map(a => if(a._2%2==0) a._1.toString.toInt else a._1.toString.toInt * 3).sum
                val check_code = ((10 - (sum%10))%10).toString
                backStr == check_code
              case _ =>
                false
            }
          case _ =>
            false
        }
    }
  }

  /**
   * Each CRLF-separated line is keyed by its first three characters. A line shorter than three
   * characters, such as the one line of an empty record, is passed over. Repeated tags are
   * joined with commas; "catdate" keeps only the last value.
   */
  def marcToJsonMap(marcStr:String): Array[String] = {
    val map = com.obsalia.api.marcToJsonMap(marcStr)
    // Each entry becomes a ` "key":"value" ` fragment for the caller to join. The Map does not
    // keep insertion order, so the order of entries is unspecified.
    map.map(a=>{" "+s""""${jsonText(a._1)}":"${jsonText(a._2)}""""+" "}).toArray
  }

}
