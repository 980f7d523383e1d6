package com.zallano.integrations.model

/**
 * The integration row that the actions sheet lists (ActionsBottomSheetViewModel) until the workspace's are fetched, read as `Integration.DEFAULT`.
 * Nothing in the program says which server extension it stands for, so it is the no-op default that the project's
 * own lists keep beside their real entries (as FeatureFlag.DEFAULT): a composer extension with no id, shown as
 * "Default"; choosing it opens the integrations sheet, which reports the failed load.
 */
val Integration.CREATOR.DEFAULT: Integration get() = defaultIntegration

private val defaultIntegration = Integration(0L, Integration.Type.Composer, "Default", null)
