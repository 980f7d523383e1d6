/*
 * Loads the adaptive card host config for a light or dark theme and publishes it to
 * AdaptiveCardist. Construction gives the library a weakly held Glide request manager for the
 * context. loadTheme launches a main-thread coroutine that parses a raw JSON resource on the IO
 * dispatcher. It then writes the result to both hostConfigState and hostConfig, and the running
 * job stays reachable through job.
 */
package com.zallano.integrations

import android.content.Context
import com.bumptech.glide.Glide
import com.melnolor.adaptive_cardist.compose.AdaptiveCardist
import com.melnolor.adaptive_cardist.model.config.HostConfig
import com.melnolor.adaptive_cardist.parser.JacksonParserHandler
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope

class AdaptiveCardistManager(context: Context) {
    private var themeJob: Job? = null
    private var themeIsLight: Boolean? = null

    init {
        AdaptiveCardist.glideRequestManager = WeakReference(Glide.with(context))
    }

    private fun CoroutineScope.setupTheme(context: Context, light: Boolean) {
        themeJob = launch(Dispatchers.Main) {
            val host = withContext(Dispatchers.IO) {
                JacksonParserHandler.createDefaultMapper().readValue(
                    context.resources.openRawResource(
                        if (light) R.raw.host_config_light
                        else R.raw.host_config_dark),
                    object : TypeReference<HostConfig>() {})
            }

            // A job cancelled while the resource was being parsed publishes nothing.
            if (isActive) {
                // Publish the new host config and store it in the core.
                AdaptiveCardist.hostConfigState.value = host
                AdaptiveCardist.hostConfig = host
            }
        }
    }

    // The composer reloads the host config when the theme's light/dark mode changes (Twist.notifier).
    var isLightTheme: Boolean?
        get() = themeIsLight
        set(value) { themeIsLight = value }

    var job: Job?
        get() = themeJob
        set(value) { themeJob = value }

    /**
     * coroutineScope suspends until the launched theme job finishes or is cancelled. The caller
     * therefore resumes only after the config has been published.
     */
    suspend fun loadTheme(context: Context, light: Boolean) = coroutineScope { setupTheme(context, light) }
}
