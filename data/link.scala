// Links Scala.js IR into JavaScript for node: run by the Scala 2.12 script runner in a JVM of its own, since the
// Scala.js linker is built for Scala 2.12 only. Arguments: the output folder (it gets main.js), the object whose
// main method starts the program, and the classpath holding the IR.
import java.io.File
import java.nio.file.{Files, Paths}

import org.scalajs.linker.{PathIRContainer, PathOutputDirectory, StandardImpl}
import org.scalajs.linker.interface.{ModuleInitializer, StandardConfig}
import org.scalajs.logging.{Level, ScalaConsoleLogger}

import scala.concurrent.Await
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration.Duration

val Array(outputFolder, mainObject, classpath) = args
val output = Files.createDirectories(Paths.get(outputFolder))
val cache = StandardImpl.irFileCache().newCache
val linked = PathIRContainer.fromClasspath(classpath.split(File.pathSeparator).map(Paths.get(_)).filter(Files.exists(_)))
  .flatMap { case (containers, _) => cache.cached(containers) }
  .flatMap(irFiles => StandardImpl.linker(StandardConfig()).link(irFiles,
    Seq(ModuleInitializer.mainMethodWithArgs(mainObject, "main")), PathOutputDirectory(output), new ScalaConsoleLogger(Level.Warn)))
Await.result(linked, Duration.Inf)
