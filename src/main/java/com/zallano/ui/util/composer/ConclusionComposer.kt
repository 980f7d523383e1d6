/*
 * Sets up the composer for the conclusion written when a thread is closed, on top of
 * InputContainerComposer. Public one-line members forward to base methods for drafts, recipients,
 * target and reset. Drafts count as empty until they have text or attachments. Confirmation
 * request 31 passes the current draft to onDraftSubmitted. ConclusionHolder binds the layout and
 * hides a description while the input is focused, and ConclusionArgs carries the context, theme,
 * lifecycle, loaders and reference data the base reads.
 */
package com.zallano.ui.util.composer

import app.ui.adapters.ReferencePopupAdapter
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.composer.core.Composer
import com.zallano.ui.util.composer.core.InputContainerComposer
import com.zallano.ui.util.composer.core.ReferenceComposer
import com.zallano.ui.util.composer.core.SubmitComposer
import com.zallano.ui.widgets.AttachmentsView
import com.zallano.ui.widgets.SmartListTextView
import app.ui.common.Attachments
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Draft
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.composer.core.toLinkProviders
import app.model.LinkType
import text.reference.ReferenceProviders
import app.util2.ClockUtils
import com.zallano.util.FeatureFlagManager

/**
 * Composer for the conclusion written when a thread is closed.
 */
class ConclusionComposer(args: ConclusionComposer.ConclusionArgs) :
    InputContainerComposer<ConclusionComposer.ConclusionHolder>(args) {
    var draftChangedListener: ((previousDraft: Draft?, currentDraft: Draft?) -> Unit)? = null
    /**
     * A getter, so draftController is read on every access rather than captured once.
     */
    val draftListeners get() = draftController.draftListeners
    fun buildDraft() = sendDraft()
    fun setDefaultRecipients(userIds: LongArray, groupIds: LongArray) = setDraftRecipients(userIds, groupIds)
    fun setRecipients(block: (SubmitComposer.SubmitTarget) -> Any?) = runTransaction(block)
    fun setTarget(workspaceId: Long, channelId: Long, postId: Long) = configure(workspaceId, channelId, postId)
    fun reset() = resetDraft()

    /** The conclusion is handed on (request 31 confirmed); the screen closes the thread with it. */
    var onDraftSubmitted: (Draft) -> Unit = {}
    /**
     * Being a getter, it returns whatever onDraftSubmitted holds at call time, so a callback
     * assigned after construction is the one invoked on confirmation.
     */
    val onConfirmation: (Draft) -> Unit get() = onDraftSubmitted

    /**
     * No current draft counts as empty. Otherwise the draft is empty only when content is null or
     * "" and attachments is null: content "" gives isNotEmpty() false, and false != true is true;
     * content null gives null != true, also true.
     */
    override fun isDraftEmpty(): Boolean {
        val draft = draftStore.current() ?: return true
        return draft.content?.isNotEmpty() != true && draft.attachments == null
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_composer_conslusion
    }

    override fun createHolder(root: View): ConclusionHolder {
        return ConclusionHolder(root)
    }

    public override fun createDraft(
        workspaceId: Long,
        userId: Long,
        channelId: Long,
        conversationId: Long
    ): Draft {
        // conversationId is not passed on; the fourth value is the negated monotonic clock
        // reading, so a reading of 5000 becomes -5000.
        return Draft(
            workspaceId,
            userId,
            channelId,
            -ClockUtils.monotonicNanos()
        )
    }

    /**
     * Only request 31 is handled here, and with no current draft nothing is invoked; every other
     * code goes to the base composer.
     */
    override fun onConfirmed(requestCode: Int) {
        // request 31 hands the current draft to the confirmation callback
        if (requestCode == 31) {
            draftStore.current()?.let { onConfirmation.invoke(it) }
        } else {
            super.onConfirmed(requestCode)
        }
    }

    /**
     * The description is hidden while the input has focus and shown when focus leaves;
     * onFocusChange below does the same for the TextHolder overload after casting.
     */
    override fun onFocusChanged(holder: ConclusionHolder, hasFocus: Boolean) {
        holder as ConclusionHolder
        super.onFocusChanged(holder, hasFocus)

        holder.description.visibility = if (hasFocus) View.GONE else View.VISIBLE
    }

    override fun bind(holder: ConclusionHolder) {
        super.bind(holder)

        holder.input.setHint(R.string.close_thread_conclusion_hint)
    }

    override fun onFocusChange(holder: Composer.TextHolder, hasFocus: Boolean) {
        holder as ConclusionHolder
        super.onFocusChange(holder, hasFocus)

        holder.description.visibility = if (hasFocus) View.GONE else View.VISIBLE
    }

    /**
     * These four permission checks all return false unconditionally.
     */
    override fun isNoOneCommentAllowed(): Boolean {
        return false
    }

    override fun isEveryoneAllowed(): Boolean {
        return false
    }

    override fun isNoOneThreadAllowed(): Boolean {
        return false
    }

    override fun isEveryoneInThreadAllowed(): Boolean {
        return false
    }

    /**
     * Views are looked up once at construction, and the non-null properties make a missing id fail
     * there; submit button and recipients are fixed at null.
     */
    class ConclusionHolder(root: View) : InputContainerComposer.InputHolder {
        override val input: EditText = root.findViewById(R.id.input)
        override val inputContainer: View = root.findViewById(R.id.input_container)

        override val actionButton: ImageView = root.findViewById(R.id.action_button)
        override val fileButton: ImageView = root.findViewById(R.id.file_button)
        override val mediaButton: ImageView = root.findViewById(R.id.media_button)
        override val attachments: AttachmentsView = root.findViewById(R.id.attachments)
        override val submitButton: ImageView? = null
        override val recipients: SmartListTextView? = null

        val description: View = root.findViewById(R.id.description)
    }

    /** The screen's name for the args. */
    typealias ConclusionComposerContext = ConclusionArgs

    /**
     * Holds the screen's constructor values; the overridden getters further down return them again
     * under the interface's own names.
     */
    class ConclusionArgs(
        override val context: Context,
        override val theme: Resources.Theme,
        override val lifecycleOwner: Lifecycle,
        val glideManager: RequestManager,
        val mediaRepository: MarkupProcessor,
        userMap: Map<ReferenceType, ReferenceProvider?>,
        override val referenceAdapterData: LiveData<List<ReferencePopupAdapter.AdapterItem>?>,
        override val referenceQueryListener: (type: LinkType, query: String?) -> Unit,
        override val bundle: Bundle?,
        val threadId: Long,
        pendingReference: Attachments?,
        override val fragmentManager: FragmentManager,
        override val activeReferenceProvider: ReferenceComposer.ReferenceListener,
    ) : InputContainerComposer.InputArgs {
        /**
         * Converted once at construction, and bannerText returns this same map.
         */
        val userMap: Map<LinkType, ReferenceProviders> = userMap.toLinkProviders()

        // Always cleared; a pending reference is never kept.
        override var attachments: Attachments? = null
            get() = field
            set(attachments: Attachments?) {
                field = null
            }

        override fun getLifecycle(): Lifecycle {
            return lifecycleOwner
        }

        fun getBannerAction(): Context? {
            return context
        }

        /**
         * Looks the flag manager up from the context on each access.
         */
        override val bannerButtonVisible: FeatureFlagManager get() {
            return Twist.getFeatureFlagManager(context)
        }

        override val bannerText: Map<LinkType, ReferenceProviders> get() {
            return userMap
        }

        fun getExtras(): Bundle? {
            return arguments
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

    companion object {
        @JvmField
        val EMPTY_IDS = LongArray(0)

        @JvmField
        val DEFAULT_IDS = longArrayOf(2L)
    }
}
