// Stand-in for Smile's JSON-to-MongoDB converter (com.iteration3.smile.JsonConverter), not Smile itself.
package com.iteration3.smile

import org.bson.Document
import play.api.libs.json._

import scala.jdk.CollectionConverters._

object JsonConverter {

  def toDbObject(json: JsObject): Document = {
    val document = new Document()
    json.fields.foreach { case (key, value) => document.put(key, toBson(value)) }
    document
  }

  def fromDbObject(document: Document): JsObject =
    JsObject(document.asScala.map { case (key, value) => key -> fromBson(value) }.toSeq)

  /** The value the driver stores for a JSON value: numbers become Int, Long or Double. */
  private[smile] def toBson(json: JsValue): AnyRef = json match {
    case JsNull => null
    case JsBoolean(b) => java.lang.Boolean.valueOf(b)
    case JsString(s) => s
    case JsNumber(n) if n.isValidInt => Integer.valueOf(n.toInt)
    case JsNumber(n) if n.isValidLong => java.lang.Long.valueOf(n.toLong)
    case JsNumber(n) => java.lang.Double.valueOf(n.toDouble)
    case JsArray(values) => values.map(toBson).asJava
    case obj: JsObject => toDbObject(obj)
  }

  private def fromBson(value: Any): JsValue = value match {
    case null => JsNull
    case b: java.lang.Boolean => JsBoolean(b)
    case s: String => JsString(s)
    case i: Integer => JsNumber(i.intValue)
    case l: java.lang.Long => JsNumber(l.longValue)
    case d: java.lang.Double => JsNumber(BigDecimal(d.doubleValue))
    case id: org.bson.types.ObjectId => JsString(id.toHexString)
    case list: java.util.List[_] => JsArray(list.asScala.map(fromBson).toSeq)
    case document: Document => fromDbObject(document)
  }

  implicit val dbObjectFormat: Format[Document] = Format.of[JsObject].bimap(toDbObject, fromDbObject)
}
