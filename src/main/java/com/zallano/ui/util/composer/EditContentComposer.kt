package com.zallano.ui.util.composer

import app.ui.adapters.ReferencePopupAdapter
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.bumptech.glide.RequestManager
import com.zallano.Twist
import com.zallano.ui.util.composer.core.ReferenceComposer
import app.markdown.MarkupProcessor
import app.model.LinkType
import text.reference.ReferenceProviders
import app.util2.ExperimentOverrides

/**
 * A reference composer whose holder is the input view itself, with no draft or attachment
 * handling.
 */
class EditContentComposer(args: EditContentComposer.EditContentArgs) :
    ReferenceComposer<EditContentComposer.EditContentHolder>(args) {
    override fun createHolder(root: View): EditContentHolder {
        return EditContentHolder(root)
    }

    /**
     * The same getters as ConclusionArgs, without extras or a pending reference. Most values are
     * private, so they are reachable only through the getters.
     */
    class EditContentArgs(
        val context: Context?,
        val theme: Resources.Theme?,
        private val lifecycleOwner: Lifecycle?,
        private val glideManager: RequestManager?,
        private val mediaRepository: MarkupProcessor?,
        private val userMap: Map<LinkType, ReferenceProviders>?,
        private val referenceAdapterData: LiveData<List<ReferencePopupAdapter.AdapterItem>>,
        private val referenceQueryListener: (type: LinkType, query: String) -> Unit,
        private val threadId: Long,
        private val fragmentManager: FragmentManager?,
        private val activeReferenceProvider: ReferenceComposer.ReferenceListener,
    ) : ReferenceComposer.ComposerContext {
        /**
         * Each getter returns one constructor value unchanged, with nothing computed.
         */
        override fun getLifecycle(): Lifecycle? {
            return lifecycleOwner
        }

        override fun getBannerAction(): Context? {
            return context
        }

        override fun getBannerButtonVisible(): ExperimentOverrides {
            // The manager is looked up on every call rather than stored.
            return Twist.getFeatureFlagManager(context)
        }

        override fun getBannerText(): Map<LinkType, ReferenceProviders>? {
            return userMap
        }

        override fun getBannerTextVisible(): ReferenceComposer.ReferenceListener {
            return activeReferenceProvider
        }

        override fun getCenterAction(): Long {
            return threadId
        }

        override fun getPlaceholderAction(): LiveData<List<ReferencePopupAdapter.AdapterItem>> {
            return referenceAdapterData
        }

        override fun getUserPreferences(): MarkupProcessor? {
            return mediaRepository
        }

        override fun getRefinerFunction(): Function2<LinkType, String, Unit> {
            // A Kotlin function type with two parameters is a Function2, so the lambda is returned
            // as it is.
            return referenceQueryListener
        }

        override fun getImageLoader(): RequestManager? {
            return glideManager
        }

        override fun getFragmentManager(): FragmentManager? {
            return fragmentManager
        }

        override fun getTheme2(): Resources.Theme? {
            return theme
        }
    }

    class EditContentHolder(root: View) : ReferenceComposer.TextHolder {
        /**
         * The root view must itself be an EditText; any other view type throws ClassCastException
         * when the holder is built.
         */
        override val input: EditText = root as EditText
    }
}
