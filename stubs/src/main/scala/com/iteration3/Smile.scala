// Stand-in for Smile's service lookup (com.iteration3.Smile), not Smile itself.
package com.iteration3

import com.typesafe.config.{Config, ConfigFactory}

import scala.collection.concurrent.TrieMap
import scala.reflect.ClassTag

object Smile {
  lazy val config: Config = ConfigFactory.load()

  private val instances = TrieMap.empty[String, AnyRef]

  /**
   * The instance of the class that the setting smile.bindings."<T's full name>" names; each bound
   * class is made once, so one class bound to several types is one instance.
   */
  def grab[T](implicit tag: ClassTag[T]): T = {
    val className = config.getConfig("smile.bindings").getString("\"" + tag.runtimeClass.getName + "\"")
    instances.getOrElseUpdate(className,
      Class.forName(className).getDeclaredConstructor().newInstance().asInstanceOf[AnyRef]).asInstanceOf[T]
  }
}
