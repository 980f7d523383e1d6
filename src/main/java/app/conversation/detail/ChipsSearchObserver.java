/*
 * Reacts to a Boolean that says whether contact search is active. A true value moves focus to the
 * chips view, and in SEARCH mode the delegate is handed the divider, list and chips view to update
 * them for the new state.
 */
package app.conversation.detail;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.chips.ContactChipsView;

public final class ChipsSearchObserver implements Observer {
    public final ContactChipsView chipView;
    public final ContactSearchDelegate delegate;
    public final View dividerView;
    public final RecyclerView recyclerView;

    public ChipsSearchObserver(ContactChipsView contactChipsView, ContactSearchDelegate contactSearchDelegate, View view, RecyclerView recyclerView) {
        this.chipView = contactChipsView;
        this.delegate = contactSearchDelegate;
        this.dividerView = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object value) {
        ContactChipsView contactChipsView = this.chipView;
        ContactSearchDelegate contactSearchDelegate = this.delegate;
        View view = this.dividerView;
        RecyclerView recyclerView = this.recyclerView;
        // The value is unboxed in the if below, so a null emission throws NullPointerException.
        Boolean searchActivated = (Boolean) value;
        View focusView;
        if (searchActivated) {
            focusView = contactChipsView;
        } else {
            focusView = null;
        }
        // Focus is requested only when the chips view lacks it, so repeated true emissions don't
        // request it again, and a false emission leaves focus wherever it is.
        if (focusView != null && !focusView.hasFocus()) {
            focusView.requestFocus();
        }
        if (contactSearchDelegate.mode == ContactSearchDelegate.Mode.SEARCH) {
            contactSearchDelegate.updateSearchViews(view, recyclerView, contactChipsView, searchActivated);
        }
    }
}
