// Stand-in for Smile's generic MongoDB row machinery (com.iteration3.smile.mongo), not Smile itself.
package com.iteration3.smile.mongo

import com.iteration3.Smile
import com.iteration3.smile.JsonConverter
import com.mongodb.ConnectionString
import com.mongodb.client.{MongoClients, MongoCollection, MongoDatabase}
import com.mongodb.client.model.UpdateOptions
import org.bson.Document
import play.api.libs.json.{Json, OWrites, Reads, Writes}

import scala.jdk.CollectionConverters._

/** The database that the setting smile.mongodb.uri names. */
object MongoDb {
  lazy val database: MongoDatabase = {
    val uri = new ConnectionString(Smile.config.getString("smile.mongodb.uri"))
    MongoClients.create(uri).getDatabase(uri.getDatabase)
  }

  private[mongo] def collection(name: String): MongoCollection[Document] = database.getCollection(name)
}

/** A filter on one collection's rows, built by chaining `field.is(value)`. */
abstract class Query[R: Reads, Q <: Query[R, Q]](collectionName: String) { self: Q =>
  private[mongo] val filter = new Document()

  class Field[V: Writes](name: String) {
    def is(value: V): Q = { filter.put(name, JsonConverter.toBson(Json.toJson(value))); self }
  }

  protected def field[V: Writes](name: String) = new Field[V](name)

  private def found = MongoDb.collection(collectionName).find(filter)

  private def row(document: Document): R = JsonConverter.fromDbObject(document).as[R]

  def find(): List[R] = found.asScala.map(row).toList

  def findOne(): Option[R] = Option(found.first()).map(row)

  def exists: Boolean = MongoDb.collection(collectionName).countDocuments(filter) > 0
}

/** A change to rows, built by chaining `field.set(value)`, `unset()` and `increment(n)` on this same update. */
abstract class Update[U <: Update[U]] { self: U =>
  private val operations = new Document()

  private def add(operator: String, name: String, value: AnyRef): U = {
    if (!operations.containsKey(operator)) operations.put(operator, new Document())
    operations.get(operator, classOf[Document]).put(name, value)
    self
  }

  class Field[V: Writes](name: String) {
    def set(value: V): U = add("$set", name, JsonConverter.toBson(Json.toJson(value)))
    def unset(): U = add("$unset", name, "")
    def increment(n: Int): U = add("$inc", name, Integer.valueOf(n))
  }

  protected def field[V: Writes](name: String) = new Field[V](name)

  private[mongo] def document: Document = operations
}

/** Writes one collection's rows; each call answers how many rows it inserted, changed or removed. */
abstract class Writer[R: OWrites](collectionName: String) {
  private def collection = MongoDb.collection(collectionName)

  def insert(row: R): Int = {
    collection.insertOne(JsonConverter.toDbObject(Json.toJsObject(row)))
    1
  }

  def updateOne(q: Query[R, _], u: Update[_]): Int = collection.updateOne(q.filter, u.document).getModifiedCount.toInt

  def updateMulti(q: Query[R, _], u: Update[_]): Int = collection.updateMany(q.filter, u.document).getModifiedCount.toInt

  def upsertOne(q: Query[R, _], u: Update[_]): Int = {
    val result = collection.updateOne(q.filter, u.document, new UpdateOptions().upsert(true))
    result.getModifiedCount.toInt + (if (result.getUpsertedId == null) 0 else 1)
  }

  def remove(q: Query[R, _]): Int = collection.deleteMany(q.filter).getDeletedCount.toInt
}
