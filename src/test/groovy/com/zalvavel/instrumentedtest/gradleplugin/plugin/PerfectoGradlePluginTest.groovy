/*
 * Runs the example Gradle build as a child process against a local stub server and compares its
 * stdout lines with the stub's replies. Port 0 lets the OS pick a free port, which is passed on as
 * cloudPort.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin

import org.junit.Test

class PerfectoGradlePluginTest {

  static List<String> gradle(String task) {
    def server = new GroovyShell().run(new File("stubs/PerfectoCloud.groovy"), ["0", "secret"])
    try {
      def process = ["gradle", "-q", "--no-daemon", "-p", "example", "-PcloudPort=$server.address.port", task].execute()
      process.consumeProcessErrorStream(System.err)
      process.text.readLines()
    } finally {
      // Sits in finally so that the stub stops even when the build throws.
      server.stop(0)
    }
  }

  @Test
  void checkRunsTheFourFinalizers() {
    assert gradle("check").sort() == ["ran /instrumentation on real device, 4 bytes",
        "ran /instrumentation on virtual device, 4 bytes",
        "ran /xctest on real device, 4 bytes", "ran /xctest on virtual device, 4 bytes"]
  }

  @Test
  void perfectoRunsInstrumentationOnRealDevice() {
    assert gradle("perfecto") == ["ran /instrumentation on real device, 4 bytes"]
  }
}
