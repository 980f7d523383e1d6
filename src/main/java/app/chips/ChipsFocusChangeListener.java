/*
 * Focus handler that keeps a chips view's search listener in step with its search field. Gaining
 * focus moves the cursor to the end, shows the keyboard and reports focus; losing focus reports
 * the search as cleared.
 */
package app.chips;

import android.text.TextUtils;
import android.view.View;

import app.util4.CommonUtils;

import com.zallano.ui.widgets.chips.core.AbstractChipsView;

public final class ChipsFocusChangeListener implements View.OnFocusChangeListener {
    public final AbstractChipsView chipsView;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AbstractChipsView abstractChipsView = this.chipsView;
        int i = AbstractChipsView.DEFAULT_VALUE;
        if (hasFocus) {
            abstractChipsView.moveCursorToEnd();
            CommonUtils.showKeyboard(abstractChipsView.mSearchView);
            AbstractChipsView.SearchListener searchListener = abstractChipsView.searchListener;
            if (searchListener != null) {
                searchListener.onSearchFocused();
                // A non-empty query already in the field is reported through onSearchQueryChanged
                // right after onSearchFocused. An empty or null query sends nothing.
                String searchQuery = abstractChipsView.getSearchQuery();
                if (!TextUtils.isEmpty(searchQuery)) {
                    abstractChipsView.searchListener.onSearchQueryChanged(searchQuery);
                    return;
                }
                return;
            }
            return;
        }
        // Losing focus calls onSearchCleared whatever text remains in the field.
        AbstractChipsView.SearchListener searchListener = abstractChipsView.searchListener;
        if (searchListener != null) {
            searchListener.onSearchCleared();
        }
    }

    public ChipsFocusChangeListener(AbstractChipsView abstractChipsView) {
        this.chipsView = abstractChipsView;
    }
}
