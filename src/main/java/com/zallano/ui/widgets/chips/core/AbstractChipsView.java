/*
 * Shows attached items as chip images inside an EditText, with a ChipSearchView placed after the
 * last chip for typing a query. Each chip adds two characters, ": ", to the edit text and a
 * ChipImageSpan over the first one, and the span is recorded in chipSpans. Chips requested before
 * the view has a width wait in pendingChips or pendingIds until onSizeChanged or onLayout sees
 * availableWidth above zero. Every insert or removal calls updateSearchLayout to move the search
 * view to the end of the last line. Tapping a span opens a ChipPopup, whose remove action goes
 * back through removeChip and chipListener.
 */
package com.zallano.ui.widgets.chips.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import app.chips.ChipModel;
import app.chips.ChipStyle;
import app.chips.ChipLayerDrawable;
import app.chips.ChipIconTarget;
import app.chips.ChipsEditorActionListener;
import app.chips.ChipsFocusChangeListener;
import app.ui.attachments.MaxHeightScrollView;
import drawables.TextBlockDrawable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public abstract class AbstractChipsView<T extends Parcelable>
        extends MaxHeightScrollView {

    // Fallback resource id when the anchor attribute is absent; an id of 0 also makes
    // onAttachedToWindow skip the anchor lookup.
    public static final int DEFAULT_VALUE = 0;

    public interface ChipListener<T extends Parcelable> {

        void onChipAdded(T data);

        void onChipRemoved(T data);
    }

    public interface DataOpenListener<T extends Parcelable> {

        void onChipOpened(T data);
    }

    // createChip is always given chipStyle.chipHeight as the height, and bindChipView fills the
    // popup's description view.
    public interface ChipFactory<T extends Parcelable> {

        ChipModel<T> createChip(T data, int height);

        void bindChipView(T item, TextView view);
    }

    public interface SearchListener {

        void onSearchQueryChanged(String query);

        void onSearchCleared();

        void onSearchFocused();
    }

    // Dismisses any open popup before creating a new one, so at most one popup is held in popup;
    // the ChipPopup constructor shows itself through bindChip.
    public final ChipImageSpan.ChipSpanListener<T>
            chipSpanListener = new ChipImageSpan.ChipSpanListener<T>() {
        @Override
        public void onChipSpanClick(ChipImageSpan<T> chipSpan) {
            dismissPopup(AbstractChipsView.this);
            popup = new ChipPopup<>(
                    getContext(), anchorView,
                    chipSpan.chip, chipFactory,
                    dataOpenListener, popupListener,
                    popupDismissListener);
        }
    };

    // Dismisses the popup first so its listeners are cleared, then deletes the chip's characters
    // and notifies chipListener with the removed item.
    public final ChipPopup.ChipRemoveListener<T> popupListener
            = new ChipPopup.ChipRemoveListener<T>() {
        @Override
        public void onChipRemove(ChipModel<T> chip) {
            dismissPopup(AbstractChipsView.this);
            removeChip(chip.item);
            if (chipListener != null) {
                chipListener.onChipRemoved(chip.item);
            }
        }
    };

    // Clears the reference when the window closes by other means, such as a touch outside it, so
    // dismissPopup does not dismiss a closed window.
    public final ChipPopup.PopupDismissCallback popupDismissListener
            = new ChipPopup.PopupDismissCallback() {
        @Override
        public void onPopupDismiss() {
            popup = null;
        }
    };

    // Returning true consumes a tap inside the chips area when the search view is visible, and
    // moves focus to the search view.
    public final ChipMovementMethod.ChipsTouchListener movementListener
            = new ChipMovementMethod.ChipsTouchListener() {
        @Override
        public boolean onInsideTap(float x, float y) {
            if (mSearchView.getVisibility() == VISIBLE) {
                mSearchView.requestFocus();
                return true;
            }
            return false;
        }
    };

    public final ChipFactory<T> chipFactory;
    public final ChipStyle chipStyle;
    // Kept in insertion order; getChips returns items in this order and removeChip searches it
    // front to back.
    public final List<ChipImageSpan<T>> chipSpans = new ArrayList<>();
    // Chips created before availableWidth is known; onSizeChanged inserts them and then clears the
    // list.
    public final List<ChipModel<T>> pendingChips = new ArrayList<>();
    // Items waiting for a laid-out view with a width; flushPendingChips turns them into chips
    // through chipFactory.
    public final List<T> pendingIds = new ArrayList<>();

    public ChipPopup popup;
    @BindView(R.id.chips_edit_text) public EditText mEditText;
    @BindView(R.id.chips_search_view) public ChipSearchView mSearchView;

    public ChipModel<T> lastChip;
    // Own width minus horizontal padding, set in onSizeChanged; 0 means chips must be queued
    // rather than inserted.
    public int availableWidth;
    public boolean laidOut;

    public int anchorViewId;
    public View anchorView;

    public DataOpenListener<T> dataOpenListener;
    public ChipListener<T> chipListener;
    public SearchListener searchListener;

    public AbstractChipsView(Context context, AttributeSet attrs,
                             int defStyleAttr, ChipFactory<T> factory) {
        super(context, attrs, defStyleAttr);

        // Read xml attrs
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ChipsView, defStyleAttr, 0);
        // The finally block recycles the TypedArray even if reading the attribute throws.
        try {
            if (typedArray.hasValue(5)) {
                anchorViewId = typedArray.getResourceId(5, DEFAULT_VALUE);
            }
        } finally {
            typedArray.recycle();
        }

        this.chipFactory = factory;
        this.chipStyle = new ChipStyle(context, attrs, defStyleAttr);

        // Inflates the child views into this view; the mEditText and mSearchView fields are bound
        // later in onFinishInflate.
        ScrollView.inflate(context, R.layout.view_chips, this);
    }

    // Listeners are nulled before dismiss(), so the dismiss callback reached through
    // ChipPopupDismissListener finds null and does nothing; this method clears view.popup itself.
    public static void dismissPopup(AbstractChipsView view) {
        ChipPopup popup = view.popup;
        if (popup != null) {
            popup.openListener = null;
            popup.removeListener = null;
            popup.dismissListener = null;
            popup.popupWindow.dismiss();
            view.popup = null;
        }
    }

    // Inserts all chips with one text edit and then adds a span per chip. For example, with 2
    // characters already present and 3 chips, ": : : " is appended and the spans start at 2, 4 and
    // 6.
    public final void addChips(Collection<ChipModel<T>> chips, boolean animate) {
        if (availableWidth == 0) {
            // Layout is not ready yet, just put it in pending queue.
            pendingChips.addAll(chips);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chips.size(); i++) {
            sb.append(": ");
        }
        // Each chip takes two chars, its span covers the first one.
        int chipCursor = mEditText.getText().length();
        mEditText.getText().insert(mEditText.getText().length(), sb.toString());
        // Advancing by 2 skips the chip character and its following space, matching the ": "
        // appended per chip.
        for (ChipModel<T> chip : chips) {
            addChipSpan(chip, chipCursor, animate);
            chipCursor += 2;
        }
        // The search view is repositioned once for the whole batch rather than once per chip.
        updateSearchLayout(true);
        moveCursorToEnd();
    }

    // Builds a layered drawable (background, label, optional icon) sized to fit maxWidth, attaches
    // it as a span over the character at cursor, and starts an icon load if the chip has a URI.
    public final void addChipSpan(final ChipModel<T> chip, int cursor, boolean animate) {
        ChipStyle style = chipStyle;
        Context context = getContext();
        Drawable icon = chip.defaultIcon;
        // The model keeps the chip's background colour in height and its text colour in width.
        Drawable background = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, style.styleRes);
        background.setTint(chip.height);
        TextBlockDrawable textDrawable = new TextBlockDrawable(context);
        textDrawable.paint.setColor(chip.width);
        float textSize = style.textSize;
        // The layout is rebuilt only when the style's text size differs from the paint's, and
        // again below after the label is set.
        if (textSize != textDrawable.paint.getTextSize()) {
            textDrawable.paint.setTextSize(textSize);
            textDrawable.updateLayout();
        }
        textDrawable.text = chip.label;
        textDrawable.updateLayout();
        // The icon is a square as tall as the chip; 0 means there is no icon, which the width and
        // padding maths below rely on.
        int iconSize;
        if (icon != null) {
            iconSize = style.chipHeight;
            icon.setBounds(0, 0, iconSize, iconSize);
        } else {
            iconSize = 0;
        }
        // Layers: background, text and the optional icon.
        boolean hasIcon = icon != null;
        Drawable[] layers = new Drawable[hasIcon ? 3 : 2];
        layers[0] = background;
        layers[1] = textDrawable;
        if (hasIcon) {
            layers[2] = icon;
        }
        ChipLayerDrawable drawable = new ChipLayerDrawable(layers);
        if (hasIcon) {
            drawable.setId(2, 1);
        }
        int textWidth = textDrawable.getIntrinsicWidth();
        int chipWidth = style.computeSpacing(iconSize, textWidth);
        int maxWidth = style.maxWidth;
        // Example: maxWidth 300, icon 40, iconSpacing 8, chipPadding 12 gives 300 − 40 − 8 − 12 =
        // 240 px for the label; without an icon it is 300 − 24 = 276.
        if (chipWidth > maxWidth) {
            // Ellipsize the label so that the chip fits into the available width.
            int padding;
            if (iconSize == 0) {
                padding = style.chipPadding * 2;
            } else {
                maxWidth = maxWidth - iconSize - style.iconSpacing;
                padding = style.chipPadding;
            }
            int textMaxWidth = maxWidth - padding;
            TextPaint paint = textDrawable.paint;
            textDrawable.text = TextUtils.ellipsize(chip.label, paint, textMaxWidth, TextUtils.TruncateAt.END);
            textDrawable.updateLayout();
            textWidth = textDrawable.getIntrinsicWidth();
            chipWidth = style.computeSpacing(iconSize, textWidth);
        }
        // Places the label so that exactly one chipPadding remains at its right edge.
        int textLeft = chipWidth - style.chipPadding - textWidth;
        int textHeight = (int) (textDrawable.paint.descent() - textDrawable.paint.ascent());
        // Vertically centres the label, using ascent-to-descent as the text height.
        drawable.setLayerInset(1, textLeft, (style.chipHeight - textHeight) / 2, 0, 0);
        if (icon != null) {
            // The right inset confines the icon layer to the leftmost iconSize pixels of the chip.
            drawable.setLayerInset(2, 0, 0, chipWidth - iconSize, 0);
        }
        drawable.setBounds(0, 0, chipWidth, style.chipHeight);

        ChipImageSpan<T> span = new ChipImageSpan<>(drawable, chip);
        span.listener = chipSpanListener;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted next to the chip character from growing the
        // span.
        mEditText.getText().setSpan(span, cursor, cursor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chipSpans.add(span);

        lastChip = chip;

        // The remote icon is loaded only when the chip has both a default icon, used as
        // placeholder and error image, and a URI.
        if (span.chip.defaultIcon != null && span.chip.iconUri != null) {
            int size = chipStyle.chipHeight;
            RequestBuilder request = com.bumptech.glide.Glide.with(getContext())
                    .load(span.chip.iconUri)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(span.chip.defaultIcon)
                    .placeholder(span.chip.defaultIcon)
                    .centerCrop()
                    .override(size, size);
            request.into(new ChipIconTarget(this, span));
        }

        // Chips added with animate false, as in flushPendingChips, do not trigger onChipAdded.
        if (animate) {
            if (chipListener != null) {
                chipListener.onChipAdded(chip.item);
            }
        }
    }

    // Positions the search view from the edit text's current layout and returns early if either
    // view or the layout is missing.
    public final void updateSearchLayout(boolean animate) {
        if (mSearchView == null || mEditText == null) {
            return;
        }
        Layout layout = mEditText.getLayout();
        if (layout == null) {
            // `Layout` may be null at this point.
            return;
        }

        int lineWidth = (int) layout.getLineWidth(mEditText.getLineCount() - 1);
        int firstLineBottom = layout.getLineBottom(0)
                + layout.getLineTop(0);

        int searchLeft = 0;
        int searchTop = 0;
        int searchWidth;

        ChipSearchView searchView = mSearchView;
        int linesCount = mEditText.getLineCount();
        int textLength = mEditText.getText().length();
        View frameLayout = (View) searchView.getParent();

        // Reset search state
        if (animate) {
            // An animated update assumes the query fits after the last chip again; the pre-draw
            // listener added below can set ellipsized back.
            searchView.ellipsized = false;
        }

        // Determine position, width of search view
        if (lineWidth != 0 && textLength != 0) {
            if (searchView.ellipsized) {
                // Place search view below the last line
                searchLeft = 0;
                searchTop = linesCount * firstLineBottom;
                searchWidth = frameLayout.getWidth() - searchLeft;
                searchView.setHint(null);
            } else {
                // Place search view after the last chip
                searchLeft = lineWidth;
                searchTop = (linesCount - 1) * firstLineBottom;
                searchWidth = frameLayout.getWidth() - searchLeft;
                searchView.setHint(null);

                // Stores the room left for the query text after the compound paddings, for the
                // ellipsis check to compare against.
                searchView.textWidth = searchWidth
                        - searchView.getCompoundPaddingStart()
                        - searchView.getCompoundPaddingEnd();
            }
        } else {
            searchWidth = frameLayout.getWidth();
            // No chips, show hint
            searchView.setHint(searchView.hint);
        }

        searchView.setMaxWidth(searchWidth);
        searchView.setTranslationX(searchLeft);
        searchView.setTranslationY(searchTop);

        // Without animation the frame's minimum height grows to cover the search view's bottom,
        // and it is set only when the value changes.
        if (!animate) {
            // Make sure that the `FrameLayout`
            // is tall enough to fit the `SearchView`.
            int frameBottom = searchTop + searchView.getHeight();
            if (frameBottom != frameLayout.getMinimumHeight()) {
                frameLayout.setMinimumHeight(frameBottom);
            }
        } else {
            searchView.getViewTreeObserver().addOnPreDrawListener(
                    new ChipSearchPreDrawListener(searchView));
        }

        // Make sure that `SearchView` will be visible
        ScrollView scrollParent = searchView.findScrollParent(frameLayout);
        // Posted so the scroll runs after the new translation and height have been applied.
        if (scrollParent != null) {
            scrollParent.post(() -> scrollParent.fullScroll(View.FOCUS_DOWN));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The anchor is looked up from the root view so that it can be anywhere in the window; the
        // popup is positioned over it.
        if (anchorViewId != 0) {
            anchorView = getRootView().findViewById(anchorViewId);
        }

        // Update search layout once the parent has been laid out.
        View parent = (View) getParent();
        ViewTreeObserver observer = parent.getViewTreeObserver();
        // A one-shot listener: it unregisters itself and runs a non-animated layout update once
        // the parent has been laid out.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateSearchLayout(false);
            }
        });
    }

    // Initialization

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must run before the fields are used below, because the layout was inflated into
        // this view in the constructor.
        ButterKnife.bind(this, this);

        ChipMovementMethod chipMovementMethod = new ChipMovementMethod();
        chipMovementMethod.listener = movementListener;
        mEditText.setMovementMethod(chipMovementMethod);

        // The search field shows a search action and asks the keyboard not to use full-screen
        // mode.
        mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_SEARCH);
        mSearchView.setInputType(getDefaultInputType());
        mSearchView.setOnChipSearchListener(new ChipSearchListener());

        mSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Query changes are forwarded only once the view has a width and while the search
                // field has focus.
                if (searchListener != null
                        && availableWidth > 0
                        && mSearchView.hasFocus()) {
                    searchListener.onSearchQueryChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSearchView.setOnEditorActionListener(new ChipsEditorActionListener(this));
        mSearchView.setOnFocusChangeListener(new ChipsFocusChangeListener(this));
    }

    @Override
    public void onLayout(boolean changed,
                         int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Marks that layout has happened, which flushPendingChips requires.
        laidOut = true;
        flushPendingChips();
    }

    // Needs both a completed layout and a positive width; otherwise the ids stay queued for the
    // next onLayout or onSizeChanged.
    public final void flushPendingChips() {
        if (laidOut && !pendingIds.isEmpty() && availableWidth > 0) {
            // Layout is ready, pick chips from "pending ids" queue.
            List<ChipModel<T>> chipsList = new ArrayList<>(pendingIds.size());

            for (T id : pendingIds) {
                chipsList.add(chipFactory.createChip(id, chipStyle.chipHeight));
            }

            // Cleared before addChips; with availableWidth above zero, addChips inserts directly
            // and does not re-queue.
            pendingIds.clear();
            addChips(chipsList, false);
        }
    }

    public int getDefaultInputType() {
        return EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
    }

    @Override
    public void onSizeChanged(int w, int h,
                              int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // chipStyle.maxWidth follows this value, so chip labels wider than the view get ellipsized
        // in addChipSpan.
        availableWidth = w - getPaddingStart() - getPaddingEnd();
        chipStyle.maxWidth = availableWidth;
        if (availableWidth > 0) {
            flushPendingChips();
            // addChips reads pendingChips directly; the list is cleared only afterwards because,
            // with a positive width, addChips does not modify it.
            if (!pendingChips.isEmpty()) {
                addChips(pendingChips, true);
                pendingChips.clear();
            }
        }
    }

    /**
     * Sets {@link ChipListener} callbacks.
     */
    public void setOnChipListener(ChipListener<T> listener) {
        this.chipListener = listener;
    }

    /**
     * Sets listener that is notified when the data of a chip should be opened.
     */
    public void setOnDataOpenListener(DataOpenListener<T> listener) {
        this.dataOpenListener = listener;
    }

    /**
     * Sets search listener to handle search query.
     */
    public void setOnSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Sets hint of chips view, shown
     * when there are no attached chips.
     */
    public void setHint(String text) {
        mSearchView.setSearchHint(text);
    }

    /**
     * Adds a chip to the end of this Chips view.
     */
    public void addChip(T data) {
        // Clears any typed query and focus before the chip is created; moveCursorToEnd later gives
        // focus back.
        mSearchView.setSearchQuery(null);
        mSearchView.clearFocus();

        ChipModel<T> chip = chipFactory.createChip(data, chipStyle.chipHeight);

        if (availableWidth == 0) {
            // Layout is not ready yet, just put it in pending queue.
            pendingChips.add(chip);
            return;
        }

        // Appends a single ": " and spans its first character, the same two-character layout that
        // addChips uses.
        int chipCursor = mEditText.getText().length();
        mEditText.getText().insert(chipCursor, ": ");
        addChipSpan(chip, chipCursor, true);
        updateSearchLayout(true);
        moveCursorToEnd();
    }

    /**
     * Returns list of attached chips.
     */
    public ArrayList<T> getChips() {
        // Returns a new list each call; changing it does not affect the attached chips.
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < chipSpans.size(); i++) {
            list.add(i, chipSpans.get(i).chip.item);
        }
        return list;
    }

    /**
     * Removes the specified chip from Chips view.
     */
    public void removeChip(T data) {
        // Only the first chip whose item equals data is removed; if none matches, nothing changes.
        ChipImageSpan<T> chipSpan = null;
        for (ChipImageSpan<T> span : chipSpans) {
            if (span.chip.item.equals(data)) {
                chipSpan = span;
                break; // Found our view
            }
        }
        if (chipSpan != null) {
            int start = mEditText.getText().getSpanStart(chipSpan);
            int end = mEditText.getText().getSpanEnd(chipSpan);
            // Also deletes the trailing space when it exists, so one chip leaves no stray
            // character behind.
            if (end < mEditText.getText().length()) {
                end++; // Remove char & space
            }
            mEditText.getText().delete(start, end);
            chipSpans.remove(chipSpan);
            // Puts the cursor where the chip was, then repositions the search view.
            mEditText.setSelection(start);
            updateSearchLayout(true);
        }
    }

    // Helpers

    public ChipFactory<T> getChipFactory() {
        return chipFactory;
    }

    public String getSearchQuery() {
        return mSearchView.getText().toString();
    }

    // Focus is requested in a post so it runs after the pending edit and layout work.
    public final void moveCursorToEnd() {
        mEditText.setSelection(mEditText.getText().length());
        // Keep search view focused
        post(() -> mSearchView.requestFocus());
    }

    /**
     * The search view's listener; it also carries this chips view for the search field's key
     * listener (backspace on an empty search removes the last chip).
     */
    public final class ChipSearchListener implements ChipSearchView.ChipSearchListener {
        /**
         * Exposes this chips view through the listener; onEllipsized re-lays the search view
         * without animation.
         */
        public final AbstractChipsView<T> chipsView = AbstractChipsView.this;

        @Override
        public void onEllipsized() {
            updateSearchLayout(false);
        }
    }
}
