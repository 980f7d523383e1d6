/*
 * Provides the HostConfig to composables; when no provider is present, reading it falls back to
 * the AdaptiveCardist-wide hostConfig.
 */
package com.melnolor.adaptive_cardist.compose.composition

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.melnolor.adaptive_cardist.compose.AdaptiveCardist
import com.melnolor.adaptive_cardist.model.config.HostConfig

public val LocalHostConfig: ProvidableCompositionLocal<HostConfig> = compositionLocalOf {
    AdaptiveCardist.hostConfig
}
