/*
 * Shows a message composer either hidden, as a collapsed placeholder, or as an expanded text
 * input, driven by the observable mode property. Each change of mode runs applyMode on the bound
 * holder, which swaps the two views, sets hint text and moves focus and the keyboard. Binding a
 * draft goes through applyDraft, which expands the composer if it is collapsed or has no mode yet.
 * HintProvider builds the hint text from the recipients, and MessageComposerContext hands the base
 * composer its dependencies.
 */
package com.zallano.ui.util.composer

import app.ui.adapters.ReferencePopupAdapter
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import app.ui.common.Attachments
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.composer.core.ReferenceButtonComposer
import com.zallano.ui.util.composer.core.ReferenceComposer
import com.zallano.ui.widgets.AttachmentsView
import app.util4.CommonUtils
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import com.zallano.markup.MarkupProcessor
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.composer.core.toLinkProviders
import com.zallano.model.Draft
import app.model.LinkType
import app.model.User2
import app.text.list.ItemListFormatter
import app.text.list.MentionItemFactory
import text.reference.ReferenceProviders
import app.util2.ClockUtils
import com.zallano.util.FeatureFlagManager

class MessageComposer(dependencies: MessageComposer.MessageComposerContext) :
    ReferenceButtonComposer<MessageComposer.ViewHolder>(dependencies) {
    /**
     * The observer calls applyMode only when the value really changes and a holder is bound.
     * Without a holder the change is stored, and bind applies it later with a null old mode.
     */
    @JvmField val modeDelegate = Delegates.observable(null as Mode?) { _, old, new ->
        if (old != new) {
            holder?.let { applyMode(it, old, new) }
        }
    }
    var mode: Mode? by modeDelegate

    /** [mode] under the name the placeholder's click handler reads. */
    fun getMode2() = mode

    var isInitialized = false
    var hint: HintProvider? = null

    override fun getLayoutRes(): Int = R.layout.fragment_composer_message

    /**
     * messageId is the negated monotonic clock reading, so a reading of 5000 gives -5000.
     */
    override fun createDraft(workspaceId: Long, token: Long, timeMillis: Long, authorId: Long) = Draft(
        workspaceId = workspaceId,
        conversationId = authorId,
        messageId = -ClockUtils.monotonicNanos()
    )

    override fun createHolder(view: View) = ViewHolder(view)

    /**
     * Checks whatever draft the draft controller holds now, so a missing draft counts as empty.
     */
    override fun isEmpty() = isDraftEmpty(draftController.draft)

    override fun resetState() {
        super.resetState()
        // The reference popup is dismissed after the base reset, so no popup from before the reset
        // stays open.
        dismissPopup()
        isInitialized = true
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)
        // Passing null as the old mode means an Expanded mode restored here never grabs focus or
        // opens the keyboard.
        applyMode(holder, null, mode)
    }

    /**
     * Routes the base attachment binding through applyDraft so that binding a draft also expands
     * the composer. It always reports true.
     */
    override fun bindAttachments(draft: Draft, users: Map<Long, User2>, holder: ViewHolder): Boolean {
        applyDraft(draft, users, holder)
        return true
    }

    /**
     * Non-empty content or any non-null attachments value makes the draft non-empty. For example,
     * content "" with null attachments is empty, while content "hi" is not.
     */
    fun isDraftEmpty(draft: Draft?): Boolean = when {
        draft == null -> true
        !draft.content.isNullOrEmpty() -> false
        draft.attachments != null -> false
        else -> true
    }

    fun applyDraft(draft: Draft, users: Map<Long, User2>, holder: ViewHolder): Boolean {
        // The qualified super call runs the parent implementation directly rather than this
        // class's override, so it does not loop back into applyDraft.
        super<ReferenceButtonComposer>.bindAttachments(draft, users, holder)

        // Assigning the mode fires the observer. From Collapsed that focuses the input and shows
        // the keyboard; from null it only expands.
        if (mode == null || mode is Mode.Collapsed) {
            // Expand the composer once a draft is bound.
            this.mode = Mode.Expanded
        }
        return true
    }

    fun applyMode(holder: ViewHolder, oldMode: Mode?, newMode: Mode?) {
        // A null mode hides the whole composer and skips the listener and view setup below.
        if (newMode == null) {
            holder.root.visibility = View.GONE
            return
        }

        holder.root.visibility = View.VISIBLE

        // Handle clicking on the composer.
        holder.placeholder.setOnClickListener { this.mode = Mode.Expanded }

        when (newMode) {
            is Mode.Collapsed -> {
                holder.collapsedView.visibility = View.VISIBLE
                holder.expandedView.visibility = View.GONE

                // The hint is set in a posted task, so it runs after this call returns. A null
                // hint provider sets the text to null.
                holder.placeholder.post { holder.placeholder.text = hint?.createHint(holder.placeholder) }
                holder.input.clearFocus()

                CommonUtils.hideKeyboard(holder.input)
            }
            Mode.Expanded -> {
                dismissPopup()

                holder.collapsedView.visibility = View.GONE
                holder.expandedView.visibility = View.VISIBLE

                // Set in a posted task like the placeholder text. Here the hint goes on the input
                // field itself.
                holder.input.post { holder.input.hint = hint?.createHint(holder.input) }

                // Only take focus when expanding from the collapsed state.
                val input = holder.input
                // Focus and the keyboard follow only a move from Collapsed. A first bind or a
                // change from null leaves focus alone.
                if (!input.hasFocus() && oldMode is Mode.Collapsed) {
                    input.requestFocus()
                    CommonUtils.showKeyboard(input)
                }
            }
        }
    }

    /**
     * Every view is looked up once, when the holder is built from the inflated layout root.
     */
    class ViewHolder(val root: View) : ReferenceButtonComposer.ButtonHolder {
        override val input: EditText = root.findViewById(R.id.input)

        override val mediaButton: ImageView = root.findViewById(R.id.media_button)
        override val submitButton = root.findViewById<ImageView>(R.id.submit_button)

        override val fileButton: ImageView = root.findViewById(R.id.file_button)

        override val attachments: AttachmentsView = root.findViewById(R.id.attachments)

        override val actionButton: ImageView = root.findViewById(R.id.action_button)

        val collapsedView: View = root.findViewById(R.id.collapsed)
        val expandedView: View = root.findViewById(R.id.expanded)

        val placeholder: TextView = root.findViewById(R.id.input_placeholder)
    }

    /**
     * Hint text that depends on the composer's recipients.
     */
    class HintProvider(
        val context: Context,
        val selfUserId: Long,
        val userIds: LongArray,
        val isDirect: Boolean,
        users: Map<Long, User2>
    ) {
        /**
         * The signed-in user is excluded so the hint lists only the other recipients.
         */
        val recipients = MentionItemFactory().apply {
            this.userIds = userIds
            this.users = users
            this.excludedIds += selfUserId
        }

        /**
         * Returns the hint for the composer's recipients.
         */
        fun createHint(textView: TextView): CharSequence {
            if (isDirect) {
                // singleOrNull gives null for zero ids or for two or more ids, so the self hint
                // needs exactly one id.
                val otherUserId = userIds.singleOrNull()

                if (otherUserId != null && otherUserId == selfUserId) {
                    return context.getString(R.string.hint_self_message_to)
                }
            }

            // Direct chats get a formatted summary of recipient names, while group chats get a
            // fixed string.
            return if (isDirect) {
                ItemListFormatter(textView, null).run {
                    quantityRes = R.string.hint_message
                    moreTextRes = R.plurals.hint_message_fallback
                    itemFactory = recipients
                    buildSummary()
                }
            } else {
                context.getString(R.string.hint_group_message)
            }
        }
    }

    /**
     * Only two states exist; a null mode on the composer means hidden.
     */
    sealed class Mode {
        object Collapsed : Mode()
        object Expanded : Mode()
    }

    class MessageComposerContext(
        override val context: Context,
        override val theme: Resources.Theme,
        override val lifecycleOwner: Lifecycle,
        override val requestManager: RequestManager,
        override val markupProcessor: MarkupProcessor,
        referenceProviders: Map<ReferenceType, ReferenceProvider?>,
        override val referenceAdapterData: LiveData<List<ReferencePopupAdapter.AdapterItem>?>,
        override val referenceQueryListener: (LinkType, String?) -> Unit,
        override val bundle: Bundle?,
        override val accountId: Long,
        activeReference: Attachments?,
        override val fragmentManager: FragmentManager,
        override val activeReferenceProvider: ReferenceComposer.ReferenceListener
    ) : ReferenceButtonComposer.ButtonComposerContext {
        /**
         * Reference providers are converted once, when the context is built, and are not updated
         * after that.
         */
        override val references: Map<LinkType, ReferenceProviders> = referenceProviders.toLinkProviders()

        /**
         * Starts as the given active reference. Once anything is assigned, every later read
         * returns null.
         */
        override var attachments: Attachments? = activeReference
            set(value) {
                // Assigning only clears the active reference.
                field = null
            }

        /**
         * Fetched from Twist on each read; this class caches nothing.
         */
        override val featureFlagManager: FeatureFlagManager
            get() = Twist.getFeatureFlagManager(context)
    }

    /**
     * Holds a reference to the mode property so that Java callers can pass it to the delegate.
     */
    companion object {
        /** The delegated properties ([mode]), for Java code that sets the mode through [modeDelegate]. */
        @JvmField val `$$delegatedProperties`: Array<KProperty<@JvmSuppressWildcards Any?>> = arrayOf(MessageComposer::mode)
    }
}
