/*
 * Loads the light or dark host config on the IO dispatcher. It then publishes the config to the
 * shared Glide holder only while the calling scope is still active.
 */
package app.prinomex

import android.content.Context
import app.card.view.GlideHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.setupTheme(darkTheme: Boolean, context: Context) {
    val bundle = withContext(Dispatchers.IO) { context.loadHostConfig(darkTheme) }
    if (isActive) GlideHolder.glide.hostConfig.value = bundle
}
