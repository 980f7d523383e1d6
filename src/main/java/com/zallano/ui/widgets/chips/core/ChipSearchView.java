/*
 * Search field shown after the chips that tracks whether the query still fits after the last chip.
 * Its text watcher schedules a pre-draw check when the text grows while not ellipsized or shrinks
 * while ellipsized. applyEllipsized records the result and tells chipSearchListener, which
 * AbstractChipsView uses to re-lay the field. The field also provides lookups for the nearest
 * ScrollView and the nearest AbstractChipsView above a view.
 */
package com.zallano.ui.widgets.chips.core;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;

import app.chips.ChipKeyListener;

public class ChipSearchView extends AppCompatEditText {

    public interface ChipSearchListener {

        void onEllipsized();
    }

    /**
     * Passed as defStyleAttr; 0 means no default style attribute is applied.
     */
    public static final int DEFAULT_STATE = 0;

    public class SearchTextWatcher implements TextWatcher {
        /** The search view this watcher listens to (its key listener reads it). */
        public final ChipSearchView searchView = ChipSearchView.this;


        public SearchTextWatcher(EditText editText) {
            // Installs the key listener on the watched field when the watcher is created in
            // onFinishInflate.
            editText.setOnKeyListener(new ChipKeyListener(this, 0));
        }

        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start,
                                      int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence,
                                  int start,
                                  int before,
                                  int count) {
            // Only growth while fitting or shrinkage while ellipsized can change the state.
            // Example: typing one character gives before 0 and count 1, which schedules a check
            // when not ellipsized.
            if ((ellipsized && before > count)
                    || (!ellipsized && before < count)) {
                // Re-check the search view before the next draw.
                getViewTreeObserver().addOnPreDrawListener(
                        new ChipSearchPreDrawListener(ChipSearchView.this));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public ChipSearchListener chipSearchListener;

    public ChipSearchView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_STATE);
    }

    /**
     * Hint saved by setSearchHint; updateSearchLayout shows it only when there are no chips.
     */
    public String hint;
    /**
     * Space for the query after the last chip, set by AbstractChipsView.updateSearchLayout.
     */
    public int textWidth;
    public boolean ellipsized;

    /**
     * Sets hint that is shown when there are no chips.
     */
    public void setSearchHint(String hint) {
        this.hint = hint;
    }

    public static void applyEllipsized(ChipSearchView searchView,
                                       boolean ellipsized) {
        searchView.setEllipsized(ellipsized);
    }

    /**
     * Notifies the listener even when the value is unchanged, so each call leads to a new layout
     * pass.
     */
    private void setEllipsized(boolean ellipsized) {
        this.ellipsized = ellipsized;
        if (chipSearchListener != null) {
            chipSearchListener.onEllipsized();
        }
    }

    /**
     * Returning false without calling super keeps the field from scrolling itself to reveal the
     * cursor; AbstractChipsView scrolls the enclosing ScrollView instead.
     */
    @Override
    public boolean bringPointIntoView(int offset) {
        return false;
    }

    /**
     * Checks the given view itself first, then walks up the parents and returns null once a parent
     * is not a View.
     */
    public final ScrollView findScrollParent(View parent) {
        if (parent != null && parent instanceof ScrollView) {
            return (ScrollView) parent;
        } else if (parent != null && parent.getParent() instanceof View) {
            return findScrollParent((View) parent.getParent());
        }
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        addTextChangedListener(new SearchTextWatcher(this));
    }

    public void setSearchQuery(CharSequence search) {
        // Resets ellipsized before setText so the text watcher judges the new text as fitting.
        ellipsized = false;
        setText(search);
    }

    /**
     * The nearest AbstractChipsView among the view's parents (the one that owns a search view), or
     * null.
     */
    public static AbstractChipsView findChipsView(View view) {
        android.view.ViewParent parent = view.getParent();
        // Stops at the first ancestor that is an AbstractChipsView; reaching the root gives null,
        // which the cast passes through.
        while (parent != null && !(parent instanceof AbstractChipsView)) {
            parent = parent.getParent();
        }
        return (AbstractChipsView) parent;
    }

    public void setOnChipSearchListener(ChipSearchListener chipSearchListener) {
        this.chipSearchListener = chipSearchListener;
    }
}
