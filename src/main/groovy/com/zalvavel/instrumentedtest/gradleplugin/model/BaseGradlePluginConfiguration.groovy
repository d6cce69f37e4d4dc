package com.zalvavel.instrumentedtest.gradleplugin.model

/**
 * Settings of the perfectoGradleSettings block: the task to follow and how to reach the cloud.
 */
class BaseGradlePluginConfiguration {
  String runTask
  String cloudURL
  String securityToken
  String appPath
}
