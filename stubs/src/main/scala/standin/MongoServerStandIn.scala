// Stand-in for the MongoDB server: the in-memory de.bwaldvogel mongo-java-server, which the real driver talks to.
package standin

import com.typesafe.config.ConfigFactory
import de.bwaldvogel.mongo.MongoServer
import de.bwaldvogel.mongo.backend.memory.MemoryBackend

object MongoServerStandIn {

  /** Serves on localhost at the port given (27017 when none) until the process is stopped. */
  def main(args: Array[String]): Unit = {
    val port = args.headOption.fold(27017)(_.toInt)
    new MongoServer(new MemoryBackend()).bind("localhost", port)
    println(s"in-memory MongoDB serving on localhost:$port")
    Thread.currentThread().join()
  }

  /** Serves on a free loopback port for this JVM's tests and points the setting smile.mongodb.uri at it. */
  lazy val startForTests: Unit = {
    val address = new MongoServer(new MemoryBackend()).bind()
    System.setProperty("smile.mongodb.uri", s"mongodb://localhost:${address.getPort}/prism")
    ConfigFactory.invalidateCaches()
  }
}
