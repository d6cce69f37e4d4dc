/*
 * Uploads the file at the app path of the project's perfectoGradleSettings as a POST body to the
 * cloud URL, with the path chosen by framework and the query by the virtual flag. The subclasses
 * only set those two fields in their constructors.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

class AdbPerfectoGradleTask extends DefaultTask {
  String framework = "instrumentation"
  boolean virtualDevice

  @TaskAction
  void run() {
    def settings = project.perfectoGradleSettings
    // With the defaults this posts to cloudURL/instrumentation?virtual=false.
    def connection = new URL("$settings.cloudURL/$framework?virtual=$virtualDevice").openConnection()
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Perfecto-Authorization", settings.securityToken)
    connection.outputStream.withStream { it << project.file(settings.appPath).bytes }
    println connection.inputStream.text
  }
}

class XcPerfectoGradleTask extends AdbPerfectoGradleTask {
  XcPerfectoGradleTask() { framework = "xctest" }
}

class EspressoVDPerfectoGradleTask extends AdbPerfectoGradleTask {
  EspressoVDPerfectoGradleTask() { virtualDevice = true }
}

class XCVDPerfectoGradleTask extends XcPerfectoGradleTask {
  XCVDPerfectoGradleTask() { virtualDevice = true }
}
