package callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * The composer as a LifecycleOwner (its host's lifecycle), under which it listens for the results
 * of the actions and integrations sheets.
 */
class ComposerLifecycleOwner(private val composer: ReferenceComposer<*>) : LifecycleOwner {
    override fun getLifecycle(): Lifecycle = composer.lifecycleProvider.getLifecycle()
}
