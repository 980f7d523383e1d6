/*
 * Drives the screen for writing a post with a title into a chosen channel, on top of the
 * auto-keyboard composer base. PostViewHolder looks up the layout's views, bind wires the title
 * watcher and the channel spinner, and bindDraft and focusInput fill and focus them from a draft.
 * Title edits go through titleWatcher into draftController. A spinner pick goes through
 * onChannelSelected and getSelectedIds, which replace the draft's recipients from the per-channel
 * maps. The channels list and the two maps must be filled before a channel is picked, because
 * getSelectedIds throws for a channel id it cannot find.
 */
package com.zallano.ui.util.composer

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.core.view.isGone
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.composer.core.AutoKeyboardComposer
import com.zallano.ui.util.composer.core.InputContainerComposer
import com.zallano.ui.util.composer.core.ReferenceComposer
import com.zallano.ui.widgets.AttachmentsView
import com.zallano.ui.widgets.SmartListTextView
import com.zallano.model.Channel
import com.zallano.model.Draft
import app.model.User2
import app.model.LinkType
import com.zallano.util.FeatureFlagManager
import com.zallano.util.createTextWatcher
import app.util2.ClockUtils.monotonicNanos
import app.util4.CommonUtils.setTextAndMoveCursor
import app.util4.CommonUtils.showKeyboard
import com.zallano.ui.adapters.ChannelSpinnerAdapter
import app.ui.adapters.ReferencePopupAdapter
import app.ui.common.Attachments
import app.composer.BackspaceKeyListener
import com.zallano.markup.MarkupProcessor
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.composer.core.toLinkProviders
import text.reference.ReferenceProviders

class PostComposer(args: PostComposerContext) :
  AutoKeyboardComposer<PostComposer.PostViewHolder>(args) {

  /**
   * Backing field for draftCallback. The two properties read and write the same function, so
   * setting either one replaces the other.
   */
  var draftChangeListener: ((Draft?, Draft?) -> Unit)? = null

  var draftCallback: ((Draft?, Draft?) -> Unit)?
    get() = draftChangeListener
    set(value) { draftChangeListener = value }

  /** The name of the channel the draft goes to (the screen's result names it). */
  val channelName: String? get() = channels.firstOrNull { it.modelId == draftController.channelId }?.name

  /** Every new state of the draft is handed on (the screen saves it). */
  fun setOnDraftUpdateAction(action: (Draft) -> Unit) = draftController.addListener { _, draft -> if (draft != null) action(draft) }
  /**
   * Feeds the spinner. bindDraft looks up positions in this adapter's own channel list, which is
   * kept apart from the channels property below.
   */
  val channelAdapter = ChannelSpinnerAdapter()
  /**
   * Searched by getSelectedIds and channelName; a channel missing here makes getSelectedIds throw.
   */
  var channels = emptyList<Channel>()
  /**
   * Per-channel default user ids, keyed by channel id; a missing entry falls back to EMPTY_LONGS
   * in getSelectedIds.
   */
  var userIdsByChannel = emptyMap<Long, LongArray>()
  /**
   * Per-channel default group ids, keyed by channel id; a missing entry falls back to
   * DEFAULT_LONGS.
   */
  var groupIdsByChannel = emptyMap<Long, LongArray>()

  override fun getLayoutId() = R.layout.fragment_composer_post

  override fun hasTitleField() = true

  override fun hasSubmitButton() = true

  override fun isReadyToSend(): Boolean {
    // With no draft there is nothing typed, so the answer is true.
    val draft = draftController.draft ?: return true
    if (!draft.title.isNullOrEmpty()) {
      return false
    }
    // An attachments list counts as content even when it is empty, because only null passes this
    // check.
    if (!draft.content.isNullOrEmpty() || draft.attachments != null) {
      return false
    }
    // The check compares the draft's recipient array with the controller's. When draft.users is
    // null, the safe call yields null rather than false, so the step is skipped.
    if (draft.users?.equals(draftController.userIds) == false) {
      return false
    }
    if (draft.groups?.equals(draftController.groupIds) == false) {
      return false
    }

    return true
  }

  override fun isDraftValid(draft: Draft?): Boolean {
    // Abort when the title is empty.
    if (draft != null && !draft.title.isNullOrEmpty()) {
      // A titled draft still has to pass every check in the base class.
      if (!super.isDraftValid(draft)) {
        return false
      }

      return true
    }
    return false
  }

  override fun bindDraft(
    draft: Draft,
    users: Map<Long, User2>,
    holder: PostViewHolder
  ): Boolean {
    val result = super.bindDraft(draft, users, holder)
    // When the base bind fails, or the adapter has no channels yet, neither the spinner nor the
    // title is touched and false is returned.
    if (result && channelAdapter.count != 0) {
      val position = channelAdapter.channels.indexOfFirst { it.modelId == draft.channelId }
      holder.spinner.setSelection(position)
      setTextAndMoveCursor(holder.title, draft.title)

      return true
    }

    return false
  }

  override fun focusInput(
    draft: Draft,
    holder: PostViewHolder
  ) {
    // An untitled draft puts the cursor in the title first; once a title exists, focus goes to the
    // body input.
    val inputView = if (draft.title.isNullOrEmpty()) {
      holder.title
    } else {
      holder.input
    }
    inputView.requestFocus()
    showKeyboard(inputView)
  }

  override fun isNoOneCommentAllowed() = false

  /**
   * Returns the users/groups to be included in the Post draft.
   */
  fun getSelectedIds(channelId: Long): Pair<LongArray, LongArray> {
    // error throws IllegalStateException, so callers must pass an id that is in channels.
    val selectedChannel = channels.firstOrNull { it.modelId == channelId } ?: error("Selected channel not found")
    // A channel that does not use default recipients gets no users and the DEFAULT_LONGS group
    // array, whatever the maps hold.
    if (!selectedChannel.useDefaultRecipients) return EMPTY_LONGS to DEFAULT_LONGS

    // Example: for channel 7 with userIdsByChannel[7] = [3, 4] and no group entry, the result is
    // ([3, 4], [1]).
    val userIds = userIdsByChannel[channelId] ?: EMPTY_LONGS
    val groupIds = groupIdsByChannel[channelId] ?: DEFAULT_LONGS

    return userIds to groupIds
  }

  fun onChannelSelected(argChannelId: Long) {
    val channelId = argChannelId
    // This runs first, so an unknown channel throws before the recipients, suggestions or ids
    // change.
    val (userIds, groupIds) = getSelectedIds(channelId)

    draftController.updateRecipients(userIds = userIds, groupIds = groupIds)
    clearSuggestions()

    setIds(channelId = channelId)
  }

  override fun isEveryoneInThreadAllowed() = false

  /* Binding */
  override fun bind(holder: PostViewHolder) {
    super.bind(holder)

    // Hide spinner by default.
    holder.spinner.isGone = true
    holder.input.setOnKeyListener(BackspaceKeyListener(holder))
    holder.title.addTextChangedListener(titleWatcher)

    // The spinner's item id is taken as the channel id. Picking the channel the controller already
    // holds does nothing, so the recipients are not reset.
    holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
      ) {
        val channelId = id

        // Return if the same channel is selected.
        if (draftController.channelId == channelId) return

        onChannelSelected(channelId)
      }

      override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
    // The adapter is attached after the listener is in place.
    holder.spinner.adapter = channelAdapter
  }

  override fun onDestroy() {
    super.onDestroy()
    // Removes the watcher that bind added, so later title edits no longer write into
    // draftController.
    holder?.title?.removeTextChangedListener(titleWatcher)
  }

  /**
   * On each edit the draft is copied with the trimmed title and stored back. For example, "  Hello
   * " is stored as "Hello". When there is no draft, the edit is dropped.
   */
  val titleWatcher = createTextWatcher(
    onChange = { editable ->
      if (editable == null) return@createTextWatcher

      draftController.draft?.let {
        val cleanedTitle = editable.toString().trim()
        val clonedDraft = it.copy(title = cleanedTitle)
        draftController.draft = clonedDraft
      }
    }
  )

  override fun createDraft(workspaceId: Long, channelId: Long, userId: Long, conversationId: Long): Draft {
    // The third Draft argument is the negated monotonic clock reading, so each draft made here
    // gets a negative value.
    return Draft(workspaceId, channelId, -monotonicNanos())
  }

  override fun createHolder(view: View): PostViewHolder {
    return PostViewHolder(view)
  }

  class PostComposerContext(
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
    override var attachments: Attachments?,
    override val fragmentManager: FragmentManager,
    override val activeReferenceProvider: ReferenceComposer.ReferenceListener
  ) : AutoKeyboardComposer.AutoKeyboardArgs {
    /**
     * The provider map is converted once, when the context is constructed.
     */
    override val references: Map<LinkType, ReferenceProviders> = referenceProviders.toLinkProviders()

    /**
     * The getter fetches the manager anew on every read instead of storing it.
     */
    override val featureFlagManager: FeatureFlagManager
      get() = Twist.getFeatureFlagManager(context)
  }

  companion object {
    @JvmField
    val EMPTY_LONGS = LongArray(0)

    @JvmField
    val DEFAULT_LONGS = longArrayOf(1)
  }

  /**
   * All views are looked up once, in the constructor. The interface getters below only return
   * those fields, and this composer has no action button.
   */
  class PostViewHolder(view: View) : InputContainerComposer.InputHolder {
    @JvmField
    val inputView: EditText = view.findViewById(R.id.input)

    @JvmField
    val contentView: View = view.findViewById<View>(R.id.content)

    @JvmField
    val attachmentList: AttachmentsView = view.findViewById<AttachmentsView>(R.id.attachments)

    @JvmField
    val recipientsText: SmartListTextView = view.findViewById<SmartListTextView>(R.id.recipients)

    @JvmField
    val spinner: Spinner = view.findViewById<Spinner>(R.id.spinner)

    @JvmField
    val title: EditText = view.findViewById<EditText>(R.id.title)

    /** The field before the input (the title), where backspace in an empty input moves to. */
    @JvmField
    val previousInput: EditText = title

    @JvmField
    val fileButtonView: ImageView = view.findViewById<ImageView>(R.id.file_button)

    @JvmField
    val mediaButtonView: ImageView = view.findViewById<ImageView>(R.id.media_button)

    @JvmField
    val submitButtonView: ImageView = view.findViewById<ImageView>(R.id.submit_button)

    override val inputContainer: View get() {
      return contentView
    }

    override val input: EditText get() {
      return inputView
    }

    override val mediaButton: ImageView get() {
      return mediaButtonView
    }

    override val submitButton: ImageView get() {
      return submitButtonView
    }

    override val fileButton: ImageView get() {
      return fileButtonView
    }

    override val attachments: AttachmentsView get() {
      return attachmentList
    }

    override val actionButton: ImageView? get() {
      return null
    }

    override val recipients: SmartListTextView get() {
      return recipientsText
    }
  }
}
