/*
 * Registers a Gradle plugin that adds a perfectoGradleSettings extension and five Perfecto tasks
 * to the project. The generic "perfecto" task and the Android instrumentation task share one type,
 * and the other three have their own. Once the project is evaluated, the four non-generic tasks
 * become finalizers of the task named by the extension's run task, so they run after it, even if
 * it fails.
 */
package com.zalvavel.instrumentedtest.gradleplugin.plugin

import com.zalvavel.instrumentedtest.gradleplugin.model.BaseGradlePluginConfiguration
import org.gradle.api.Plugin
import org.gradle.api.Project

class PerfectoGradlePlugin implements Plugin<Project> {

  /**
   * Extension name that build scripts use for the configuration block.
   */
  final String PERFECTO_GRADLE_SETTINGS = "perfectoGradleSettings"
  final String TASK_NAME = "perfecto"
  final String INST_TASK_NAME = "perfecto-android-inst"
  final String XC_TASK_NAME = "perfecto-xctest"
  final String ESPRESSO_VD_TASK_NAME = "perfecto-android-inst-vd"
  final String XC_VD_TASK_NAME = "perfecto-xctest-vd"

  @Override
  void apply(Project target) {
    def extension = target.getExtensions().
        create(PERFECTO_GRADLE_SETTINGS, BaseGradlePluginConfiguration)
    // Generic task, never chained to the run task below.
    target.tasks.create(name: TASK_NAME, type: AdbPerfectoGradleTask)
    def perfectoInstTask = target.tasks.create(name: INST_TASK_NAME, type: AdbPerfectoGradleTask)
    def xcPerfectoTask = target.tasks.create(name: XC_TASK_NAME, type: XcPerfectoGradleTask)
    def espressoVDPerfectoTask = target.tasks.create(name: ESPRESSO_VD_TASK_NAME, type: EspressoVDPerfectoGradleTask)
    def xcVDPerfectoTask = target.tasks.create(name: XC_VD_TASK_NAME, type: XCVDPerfectoGradleTask)

    // Run the Perfecto tasks after the configured run task, if one is set
    target.afterEvaluate {
      // Read here because afterEvaluate runs only after the build script has set runTask.
      if (extension.getRunTask() != null) {
        target.getTasks().getByName(extension.getRunTask()).finalizedBy(xcPerfectoTask)
        target.getTasks().getByName(extension.getRunTask()).finalizedBy(perfectoInstTask)
        target.getTasks().getByName(extension.getRunTask()).finalizedBy(espressoVDPerfectoTask)
        target.getTasks().getByName(extension.getRunTask()).finalizedBy(xcVDPerfectoTask)
      }
    }
  }
}
