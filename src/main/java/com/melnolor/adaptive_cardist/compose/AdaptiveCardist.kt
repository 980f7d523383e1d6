/*
 * Holds process-wide rendering settings: a host config state flow and a weakly held Glide request
 * manager.
 */
package com.melnolor.adaptive_cardist.compose

import com.bumptech.glide.RequestManager
import com.melnolor.adaptive_cardist.core.AdaptiveCardistCore
import com.melnolor.adaptive_cardist.model.config.HostConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Object holding AdaptiveCardist global settings like HostConfig.
 */
object AdaptiveCardist : AdaptiveCardistCore() {

    val hostConfigState = MutableStateFlow(hostConfig)

    val hostConfigFlow: Flow<HostConfig> = hostConfigState

    /**
     * Must be assigned before any card renders, since AdaptiveCardistResponse reads it unguarded.
     */
    lateinit var glideRequestManager: WeakReference<RequestManager>
}
