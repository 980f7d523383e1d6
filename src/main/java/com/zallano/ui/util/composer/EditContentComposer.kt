/*
 * Configures a ReferenceComposer for editing existing content. EditContentHolder treats the whole
 * root view as the input, so no separate layout lookups are made. EditContentArgs keeps the
 * context, theme, lifecycle, image loader, markup processor, reference providers, popup data,
 * query callback, thread id and fragment manager. The base composer reads these through the
 * ComposerContext getters, several of which return a private constructor value under another name.
 */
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
import com.zallano.markup.MarkupProcessor
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.composer.core.toLinkProviders
import app.model.LinkType
import text.reference.ReferenceProviders
import com.zallano.util.FeatureFlagManager

class EditContentComposer(args: EditContentComposer.EditContentArgs) :
    ReferenceComposer<EditContentComposer.EditContentHolder>(args) {
    /**
     * Given the root view the base inflated; no other views are bound.
     */
    override fun createHolder(root: View): EditContentHolder {
        return EditContentHolder(root)
    }

    /**
     * glideManager, mediaRepository and threadId are private, so they are reachable only through
     * imageLoader, userPreferences and centerAction.
     */
    class EditContentArgs(
        override val context: Context,
        override val theme: Resources.Theme,
        override val lifecycleOwner: Lifecycle,
        private val glideManager: RequestManager,
        private val mediaRepository: MarkupProcessor,
        userMap: Map<ReferenceType, ReferenceProvider?>,
        override val referenceAdapterData: LiveData<List<ReferencePopupAdapter.AdapterItem>?>,
        override val referenceQueryListener: (type: LinkType, query: String?) -> Unit,
        private val threadId: Long,
        override val fragmentManager: FragmentManager,
        override val activeReferenceProvider: ReferenceComposer.ReferenceListener,
    ) : ReferenceComposer.ComposerContext {
        /**
         * Converted once when the args are built; bannerText returns this same map each time.
         */
        private val userMap: Map<LinkType, ReferenceProviders> = userMap.toLinkProviders()

        override fun getLifecycle(): Lifecycle {
            return lifecycleOwner
        }

        fun getBannerAction(): Context? {
            return context
        }

        /**
         * A new lookup through Twist.getFeatureFlagManager on every access, not a cached value.
         */
        override val bannerButtonVisible: FeatureFlagManager get() {
            return Twist.getFeatureFlagManager(context)
        }

        override val bannerText: Map<LinkType, ReferenceProviders> get() {
            return userMap
        }

        override val bannerTextVisible: ReferenceComposer.ReferenceListener get() {
            return activeReferenceProvider
        }

        override val centerAction: Long get() {
            return threadId
        }

        override val placeholderAction: LiveData<List<ReferencePopupAdapter.AdapterItem>?> get() {
            return referenceAdapterData
        }

        override val userPreferences: MarkupProcessor get() {
            return mediaRepository
        }

        override val refinerFunction: Function2<LinkType, String?, Unit> get() {
            return referenceQueryListener
        }

        override val imageLoader: RequestManager get() {
            return glideManager
        }

        fun fragmentManager(): FragmentManager? {
            return fragmentManager
        }

        fun getTheme2(): Resources.Theme? {
            return theme
        }
    }

    class EditContentHolder(root: View) : ReferenceComposer.TextHolder {
        /**
         * The root itself must be an EditText; any other view type throws ClassCastException when
         * the holder is created.
         */
        override val input: EditText = root as EditText
    }
}
