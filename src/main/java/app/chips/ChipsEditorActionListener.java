/*
 * Editor-action handler for a chips view's search field. On action id 3 it sends the current
 * search text to the search listener, clears focus and hides the keyboard.
 */
package app.chips;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util4.CommonUtils;

import com.zallano.ui.widgets.chips.core.AbstractChipsView;

import java.util.Objects;

public final class ChipsEditorActionListener implements TextView.OnEditorActionListener {
    public final AbstractChipsView chipsView;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AbstractChipsView abstractChipsView = this.chipsView;
        int i2 = AbstractChipsView.DEFAULT_VALUE;
        Objects.requireNonNull(abstractChipsView);
        // Other action ids return false and leave the event to default handling. Id 3 always
        // returns true, even when there is no search view or listener and nothing else happens.
        if (i != 3) {
            return false;
        }
        if (abstractChipsView.mSearchView != null) {
            final AbstractChipsView.SearchListener searchListener = abstractChipsView.searchListener;
            if (searchListener != null) {
                // The query is read from the search view at the moment the action fires.
                searchListener.onSearchQueryChanged(abstractChipsView.mSearchView.getText().toString());
                abstractChipsView.mSearchView.clearFocus();
                CommonUtils.hideKeyboard(abstractChipsView.mSearchView);
            }
        }
        return true;
    }

    public ChipsEditorActionListener(AbstractChipsView abstractChipsView) {
        this.chipsView = abstractChipsView;
    }
}
