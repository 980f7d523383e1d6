/*
 * Drives inline references in a composer's EditText. On text or focus changes, checkForReference
 * looks for a link prefix behind the cursor and records the range in currentReference. It then
 * shows either a ListPopupWindow of suggestions or, for GENERAL when the feature flag is on, an
 * actions bottom sheet. updateCurrentReference widens the range to the end of the word and sends
 * the query to the context's refiner function. Choosing a suggestion replaces the range with link
 * text and a span, which the span watcher tracks; bind must run first, since it builds the popup
 * config and attaches the watcher.
 */
package com.zallano.ui.util.composer.core

import app.ui.adapters.ReferencePopupAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Parcelable
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import callbacks.ComposerLifecycleOwner
import callbacks.SpanClickRunnable
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.FeatureFlag
import com.zallano.util.FeatureFlagManager
import androidx.lifecycle.Lifecycle
import android.widget.EditText
import app.util2.LinkUtils
import com.zallano.util.MetricUtils as DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import listeners.ActionsResultListener
import listeners.IntegrationsResultListener
import com.zallano.markup.MarkupProcessor
import app.model.LinkType
import app.model.Reference
import app.observers.ScreenUpdateObserver
import text.reference.ReferenceProviders
import app.reference.ReferenceActionModeCallback
import app.reference.ReferencePopupConfig
import app.reference.ReferencePopupDimensions
import app.reference.ReferencePopupItemClickListener
import app.reference.ReferenceSpanWatcher
import runnables.FocusRequestRunnable
import app.conversation.detail.ActionsSheetFactory
import app.conversation.detail.IntegrationsSheetHost
import app.spans.ColoredTextSpan
import util.AppUtils

/**
 * Subclasses react to spans through onReferenceAdded and onReferenceRemoved, which the span
 * watcher below calls; the typing, popup and selection flow is handled here.
 */
abstract class ReferenceComposer<H : ReferenceComposer.ComposerHolder>(composerContext: ComposerContext) : Composer<H>(composerContext) {

    interface ComposerContext : Composer.LifecycleProvider {
        val context: Context
        val theme: Resources.Theme
        val lifecycleOwner: Lifecycle
        val fragmentManager: FragmentManager

        // Each of these is given under one of its two names (the composers read both).
        val requestManager: RequestManager get() = imageLoader
        val markupProcessor: MarkupProcessor get() = userPreferences
        val references: Map<LinkType, ReferenceProviders> get() = bannerText
        val referenceAdapterData: LiveData<List<ReferencePopupAdapter.AdapterItem>?> get() = placeholderAction
        val referenceQueryListener: (LinkType, String?) -> Unit get() = refinerFunction
        val accountId: Long get() = centerAction
        val activeReferenceProvider: ReferenceListener get() = bannerTextVisible
        val featureFlagManager: FeatureFlagManager get() = bannerButtonVisible

        override fun getLifecycle(): Lifecycle = lifecycleOwner

        val imageLoader: RequestManager get() = requestManager
        val userPreferences: MarkupProcessor get() = markupProcessor
        val centerAction: Long get() = accountId
        val refinerFunction: (LinkType, String?) -> Unit get() = referenceQueryListener
        val bannerTextVisible: ReferenceListener get() = activeReferenceProvider
        val bannerText: Map<LinkType, ReferenceProviders> get() = references
        val placeholderAction: LiveData<List<ReferencePopupAdapter.AdapterItem>?> get() = referenceAdapterData
        val bannerButtonVisible: FeatureFlagManager get() = featureFlagManager
    }

    /**
     * An implementation only has to supply input; getInputText, actionViewVisible and editText all
     * return that same view.
     */
    interface ComposerHolder : Composer.TextHolder {
        val input: EditText

        override fun getInputText(): EditText = input

        // The names under which the composers read the input.
        val actionViewVisible: EditText get() = input
        val editText: EditText get() = input
    }

    /** A holder that has only the input (the edit-content dialog). */
    interface TextHolder : ComposerHolder

    /**
     * onPause stores an unfinished reference here, with only its prefix typed, and stores null
     * otherwise.
     */
    interface ReferenceListener {
        var reference: ReferenceData?
    }

    /**
     * start is the index of the prefix character and end is the last index of the query, both
     * inclusive, so text edits use end + 1; typing "Xab" at index 0, with X as the prefix, gives
     * start 0 and end 2.
     */
    @Parcelize
    data class ReferenceData(val start: Int, val end: Int, @JvmField val type: LinkType) : Parcelable

    val composerContext = composerContext
    /**
     * bind spans this watcher over the whole input. onTextChanged reads its spanPositions, and its
     * add and remove events are forwarded to the open hooks.
     */
    val referenceTracker = ReferenceSpanWatcher(object : ReferenceSpanWatcher.ReferenceSpanListener {
        override fun onReferenceAdded(reference: Reference) = this@ReferenceComposer.onReferenceAdded(reference)

        override fun onReferenceRemoved(reference: Reference) = this@ReferenceComposer.onReferenceRemoved(reference)
    })
    /**
     * showReferencePopup sets this, updateCurrentReference widens it, and dismissReferences,
     * removeCurrentReference and onPause clear it.
     */
    @JvmField var currentReference: ReferenceData? = null
    /**
     * bind creates this; until then, showReferencePopup creates no list popup.
     */
    var suggestionPopup: ReferencePopupConfig? = null
    var popupWindow: ListPopupWindow? = null
    val bottomSheetManager = IntegrationsSheetHost()
    /**
     * This owner is used for both fragment result listeners in bind and is handed to the bottom
     * sheet host.
     */
    var lifecycleOwner: LifecycleOwner = ComposerLifecycleOwner(this)

    @JvmField val referenceAdapter = ReferencePopupAdapter(composerContext.imageLoader)
    @JvmField val popupPositioner = ReferencePopupDimensions(composerContext.context.resources)
    /**
     * Consumes down and up touches that land on exactly one ColoredTextSpan, so the cursor is not
     * moved into a reference, and posts the span click on up. Touches at the very end of the text,
     * on no span or on overlapping spans fall through to normal cursor handling.
     */
    val movementMethod = object : ArrowKeyMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                val offset = widget.getOffsetForPosition(event.x, event.y)

                if (offset != buffer.length) {
                    // singleOrNull gives null for both zero and several spans at the offset.
                    var span = buffer.getSpans(offset, offset, ColoredTextSpan::class.java)
                            .asSequence()
                            .singleOrNull()

                    if (span != null) {
                        if (action == MotionEvent.ACTION_UP) {
                            val start = buffer.getSpanStart(span)
                            val end = buffer.getSpanEnd(span)

                            widget.post(SpanClickRunnable(this@ReferenceComposer, span, start, end))
                        }

                        // Down is consumed too, so the matching up still reaches this branch
                        // instead of moving the selection.
                        return true
                    }
                }
            }

            return super.onTouchEvent(widget, buffer, event)
        }
    }
    /**
     * The flag is read once at construction, and both showReferencePopup and dismissReferences
     * test this same value.
     */
    val useBottomSheet = composerContext.bannerButtonVisible.isEnabled(FeatureFlag.NEW_ACTIONS_BOTTOM_SHEET)
    val referencesObserver = ScreenUpdateObserver(this, 8)
    /**
     * The popup is as wide as the display minus twice this spacing and is offset by half of it:
     * with 16 px on a 1080 px display, it is 1048 px wide with an offset of 8.
     */
    val spacing = composerContext.context.resources.getDimensionPixelSize(R.dimen.standard_small_spacing)
    val backgroundColor = AppUtils.getThemeColor(composerContext.theme, R.attr.colorBackgroundFloating)

    /**
     * Sets up the actions bottom sheet for the given user, workspace and optional conversation, channel or post.
     */
    fun showActionsBottomSheet(
        currentUserId: Long,
        workspaceId: Long,
        conversationId: Long? = null,
        channelId: Long? = null,
        postId: Long? = null
    ) {
        // This only configures the sheet host with its context, owner and peek height;
        // showReferencePopup opens the sheet later through showSheetIfAbsent.
        val sheetHost = bottomSheetManager
        val context = composerContext.context
        val fragmentManager = composerContext.fragmentManager
        val owner = lifecycleOwner
        val integrationsContext = IntegrationsSheetHost.IntegrationsContext(
            currentUserId,
            workspaceId,
            conversationId,
            channelId,
            postId
        )

        // The application's notifier reloads its theme only when the light/dark flag differs from
        // the one it last recorded. Any load still running is cancelled first, and the new flag is
        // stored in every case.
        val themeLoader = (context.applicationContext as Twist).notifier
        val isLightTheme = AppUtils.getThemeBoolean(context.theme, R.attr.isLightTheme)
        if (isLightTheme != themeLoader.isLightTheme) {
            themeLoader.job?.cancel()
            themeLoader.job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                themeLoader.loadTheme(context, isLightTheme)
            }
        }
        themeLoader.isLightTheme = isLightTheme

        sheetHost.peekHeight = context.resources
                .getDimensionPixelSize(R.dimen.composer_actions_bottom_sheet_peek_height)
        sheetHost.fragmentManager = fragmentManager
        sheetHost.lifecycleOwner = owner
        sheetHost.integrationsContext = integrationsContext
    }

    override fun bind(holder: H) {
        super.bind(holder)

        // FragmentManager delivers these results only while lifecycleOwner is at least started,
        // and drops the listeners once it is destroyed.
        composerContext.fragmentManager.setFragmentResultListener(
            "integrations_bottom_sheet:result",
            lifecycleOwner,
            IntegrationsResultListener(this, 8)
        )

        composerContext.fragmentManager.setFragmentResultListener(
                "actions_bottom_sheet:result",
                lifecycleOwner,
                ActionsResultListener(this))

        // SPAN_INCLUSIVE_INCLUSIVE over 0..length keeps the watcher covering text inserted at
        // either end, and an empty input gives a 0..0 span that still grows as text is typed.
        holder.actionViewVisible.text.setSpan(referenceTracker, 0, holder.actionViewVisible.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        holder.actionViewVisible.movementMethod = movementMethod
        holder.actionViewVisible.customSelectionActionModeCallback = ReferenceActionModeCallback(
                holder.actionViewVisible,
                composerContext.bannerText)

        val spacing = this.spacing

        // onReferenceSelected is passed as the item-pick callback, so a choice from the list ends
        // up replacing the current reference range.
        suggestionPopup = ReferencePopupConfig(
                holder.actionViewVisible,
                referenceAdapter,
                DisplayUtils.getDisplayWidth(composerContext.context) - (spacing * 2),
                spacing / 2,
                backgroundColor,
                ::onReferenceSelected)
    }

    override fun unbind(holder: H) {
        holder.actionViewVisible.removeTextChangedListener(textWatcher)
        holder.actionViewVisible.customSelectionActionModeCallback = null
    }

    /**
     * Regaining focus re-runs detection at the selection end, so a half-typed reference reopens
     * its popup; a null text is treated as empty.
     */
    override fun onFocusChanged(holder: H, hasFocus: Boolean) {
        if (hasFocus) {
            checkForReference(holder.actionViewVisible.text ?: "", holder.actionViewVisible.selectionEnd)
        }
    }

    /**
     * Deletes the whole typed range, prefix included; end + 1 is needed because end is inclusive.
     * It does nothing when no holder is bound or no reference is in progress, and it does not
     * close any popup.
     */
    fun removeCurrentReference() {
        val holder = holder ?: return
        val ref = this.currentReference ?: return

        holder.actionViewVisible.text.delete(ref.start, ref.end + 1)
        currentReference = null
    }

    /**
     * cursor is the position just after the inserted text: typing one character at index 4 gives
     * start 4 and count 1, so cursor is 5.
     */
    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        // If the user moved the cursor such that it is now within a reference
        val cursor = start + count

        // Ranges compare inclusively, so a cursor equal to a span's last value counts as inside
        // it; single() below requires exactly one span to match and throws if two do.
        if (referenceTracker
                .spanPositions
                .values
                .any { it.first <= cursor && cursor <= it.last }) {

            val newSelection = referenceTracker
                    .spanPositions
                    .filterValues { it.first <= cursor && cursor <= it.last }
                    .toList()
                    .single()

            val span = newSelection.first
            val start = newSelection.second.first
            val end = newSelection.second.last

            // Right at the end of a span, the span is turned back into its prefix
            if (cursor == end) {
                // With no bound holder, this returns from the whole handler and skips reference
                // detection.
                replaceSpanWithText(holder ?: return,
                        span.owner,
                        span,
                        start,
                        end)

                return
            }
        }

        // If the user is typing a reference,
        // detect and update the reference popup
        if (holder?.actionViewVisible?.isFocused != true) return
        // Edits made while the input is unfocused never reach detection.
        checkForReference(sequence, cursor)
    }

    /**
     * referenceCursor is the index of the character just typed. The branches run in order: a
     * cursor moved before the start, or a typed whitespace, dismisses; a reference in progress is
     * extended; otherwise each provider type is tried as a new prefix. The first branch also keeps
     * the whitespace check from indexing -1 when cursor is 0.
     */
    fun checkForReference(sequence: CharSequence, cursor: Int) {
        val referenceCursor = cursor - 1

        val start = currentReference?.start
        val type = currentReference?.type

        when {
            // Deleting back over the prefix dismisses: with start 3, a cursor of 3 gives
            // referenceCursor 2, which is below the start.
            start != null && referenceCursor < start -> dismissReferences()
            start != null && sequence[referenceCursor].isWhitespace() -> dismissReferences()
            type != null && start != null -> updateCurrentReference(type, start, cursor, sequence)
            else -> {
                // The first type, in the map's key order, that matches at or behind the cursor
                // wins.
                for (type in composerContext.bannerText.keys) {
                    if (LinkUtils.isLinkStartAt(sequence, type, referenceCursor)) {
                        showReferencePopup(type, referenceCursor)
                        updateCurrentReference(type, referenceCursor, referenceCursor, sequence)

                        return
                    }

                    // if the user started typing the reference in the middle of the channel name,
                    // walk the chars from the cursor position finding the previous word boundary
                    if (type != LinkType.GENERAL) {
                        // For "ab Xcd", with X a non-GENERAL prefix at index 3, a cursor after "d"
                        // gives referenceCursor 5. The scan checks 5, 4 and 3 and starts the
                        // reference at 3; a prefix before any whitespace is never reached.
                        var start: Int? = null
                        for (index in referenceCursor downTo 0) {
                            if (sequence[index].isWhitespace()) break
                            if (LinkUtils.isLinkStartAt(sequence, type, index)) {
                                start = index
                                break
                            }
                        }

                        if (start != null) {
                            showReferencePopup(type, start)
                            updateCurrentReference(type, start, cursor, sequence)

                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * currentReference is reset to a zero-length range at start before any UI is chosen.
     * requireNotNull throws when no holder is bound.
     */
    fun showReferencePopup(type: LinkType, start: Int) {
        currentReference = ReferenceData(start, start, type)

        if (useBottomSheet && type == LinkType.GENERAL) {
            val holder = requireNotNull(holder)

            // The keyboard is hidden and the sheet is added under its tag only if no fragment with
            // that tag is already present.
            ViewCompat.getWindowInsetsController(holder.actionViewVisible)?.hide(WindowInsetsCompat.Type.ime())

            @Suppress("UNCHECKED_CAST")
            bottomSheetManager.showSheetIfAbsent("ActionsBottomSheetFragment", ActionsSheetFactory(bottomSheetManager) as () -> DialogFragment)
        } else {
            val holder = requireNotNull(holder)
            val layout = holder.actionViewVisible.layout
            var offset = 0

            // layout is null before the input is laid out, which leaves offset 0; otherwise the
            // offset is the top of the line holding the prefix, negated below API 24.
            if (layout != null) {
                val line = layout.getLineForOffset(start)
                offset = layout.getLineTop(line)

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    offset = if (offset != 0) -offset else 0
                }
            }

            // The window is only configured here; show() is not called in this method.
            // popupPositioner is given the same window, and item clicks are routed through the
            // popup config.
            popupWindow = suggestionPopup?.let {
                val popupWindow = ListPopupWindow(it.anchorView.context, null, R.attr.listPopupWindowStyle, 0)
                popupWindow.anchorView = it.anchorView
                popupWindow.verticalOffset = offset
                popupWindow.horizontalOffset = it.horizontalOffset
                popupWindow.width = it.width
                popupWindow.setAdapter(it.adapter)
                popupWindow.setBackgroundDrawable(ColorDrawable(it.backgroundColor))
                popupWindow.setOnItemClickListener(ReferencePopupItemClickListener(it))

                popupPositioner.popup = popupWindow
                popupWindow
            }
        }
    }

    /**
     * The span is removed before its text is replaced with the reference type's prefix, and the
     * cursor goes just after start, so typing can continue from the prefix.
     */
    fun replaceSpanWithText(holder: ComposerHolder, reference: Reference, span: Any, start: Int, end: Int) {
        holder.actionViewVisible.text.removeSpan(span)
        holder.actionViewVisible.text.replace(start, end, reference.type.prefix.toString())
        holder.actionViewVisible.setSelection(start + 1)
    }

    fun dismissReferences() {
        // This test mirrors the one in showReferencePopup, so it only closes the right UI while
        // currentReference still holds the type.
        if (useBottomSheet && currentReference?.type == LinkType.GENERAL) {
            bottomSheetManager.dismissSheet("ActionsBottomSheetFragment")
        } else {
            popupPositioner.popup = null

            popupWindow?.dismiss()
            popupWindow = null
        }

        // The refiner gets a null query to signal the reset; when no reference is in progress, it
        // is not called.
        currentReference?.let {
            composerContext.refinerFunction(it.type, null)
            currentReference = null
        }
    }

    /**
     * A reference with an empty range (only the prefix typed; a negative length counts as empty)
     * is saved and its prefix deleted. A reference with a query saves null instead. A saved
     * reference is already cleared, so dismissReferences then skips the refiner call.
     */
    override fun onPause() {
        composerContext.placeholderAction.removeObserver(referencesObserver)

        // Persist the current Reference state, if the user hasn't selected one.
        // Should be called before `dismissReferences()`, which clears `currentReference`.
        composerContext.bannerTextVisible.reference = currentReference
                ?.takeIf { (it.end - it.start).coerceAtLeast(0) == 0 }
                ?.also {
                    removeCurrentReference()
                    currentReference = null
                }

        dismissReferences()
    }

    override fun onResume() {
        // observeForever ignores lifecycles, so the removal in onPause is what stops updates;
        // onResume and onPause must stay paired.
        composerContext.placeholderAction.observeForever(referencesObserver)
    }

    open fun onReferenceAdded(reference: Reference) {}
    open fun onReferenceRemoved(reference: Reference) {}

    /**
     * Throws if no reference is in progress. The range is read before dismissReferences clears it.
     * Nothing is edited when no holder is bound.
     */
    fun onReferenceSelected(reference: Reference) {
        val current = currentReference
                ?: throw IllegalStateException("reference selected without currentReference")
        val (start, end, type) = current

        dismissReferences()

        if (type == LinkType.GENERAL) {
            holder?.apply {
                // For GENERAL, the typed range, prefix and query together, is replaced by just the
                // selected reference's prefix.
                actionViewVisible.text.replace(start, end + 1, reference.type.prefix.toString())
            }
        } else {
            holder?.apply {
                val span = composerContext.bannerText[reference.type]?.objectMapper?.map(reference)

                // The link text is followed by a space, but the span covers only the link: with
                // start 4 and a formatted length of 6, the span is 4..10 and the space sits at
                // index 10.
                actionViewVisible.text.replace(start, end + 1, LinkUtils.formatLink(reference) + ' ')
                actionViewVisible.text.setSpan(span,
                        start,
                        start + LinkUtils.formatLink(reference).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun dismissPopup() = dismissReferences()
    fun dismissSuggestions() = dismissReferences()

    /**
     * Empties the adapter's items and invalidates it, so an open list shows no rows.
     */
    fun clearSuggestions() {
        referenceAdapter.items.clear()
        referenceAdapter.notifyDataSetInvalidated()
    }

    fun restoreFocus(holder: ComposerHolder) {
        // Posting defers the focus request until pending work on the input's message queue has
        // run.
        holder.actionViewVisible.post(FocusRequestRunnable(holder, 1))
    }

    /**
     * When currentReference is null, nothing changes, so showReferencePopup must run first. From
     * refEnd, if the next character is not whitespace, last walks right until it meets whitespace
     * (then steps back one) or reaches the last index; a refEnd at or past the last index is
     * clamped to it. For "Xab cd" with refEnd 1, last moves 2, 3, finds the space at 3 and ends at
     * 2.
     */
    fun updateCurrentReference(type: LinkType, refStart: Int, refEnd: Int, sequence: CharSequence) {
        // Extend the end of the reference up to the end of the word being typed
        currentReference = currentReference?.let { ref ->
            val lastIndexOfCurrentQuery = sequence.lastIndex
            var last = refEnd

            if (last < lastIndexOfCurrentQuery) {
                if (!sequence[last + 1].isWhitespace()) {
                    while (true) {
                        if (sequence[last].isWhitespace()) {
                            last--
                            break
                        }
                        if (last == lastIndexOfCurrentQuery) break
                        last++
                    }
                }
            } else {
                last = lastIndexOfCurrentQuery
            }

            ReferenceData(ref.start, last, ref.type)
        }

        currentReference?.let { ref ->
            val referenceQuery = LinkUtils.normalizeForSearch(sequence.subSequence(IntRange(refStart + 1, ref.end)))

            composerContext.refinerFunction(type, referenceQuery.toString())
        }
    }
}
