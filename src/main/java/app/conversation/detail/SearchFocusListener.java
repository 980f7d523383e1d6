/*
 * Expands the search bar controller when the watched view gains focus, and collapses it with false
 * when focus is lost.
 */
package app.conversation.detail;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchBarController controller;

    public SearchFocusListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchBarController controller = this.controller;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        if (hasFocus) {
            controller.expand();
        } else if (!hasFocus) {
            controller.collapse(false);
        }
    }
}
