/*
 * Text-change callback for the search field that shows the clear view only while the query is
 * non-empty, then passes the query to the controller's onQueryChanged callback if one is set.
 */
package app.conversation.detail;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchTextListener extends Lambda<Unit> implements Function4<CharSequence, Integer, Integer, Integer, Unit> {
    public SearchTextListener(SearchBarController controller) {
        super(4);
        this.controller = controller;
    }

    public final SearchBarController controller;

    @Override
    public Unit invoke(CharSequence p1, Integer p2, Integer p3, Integer p4) {
        CharSequence s = (CharSequence) p1;
        ((Number) p2).intValue();
        ((Number) p3).intValue();
        ((Number) p4).intValue();
        if (s != null) {
            boolean enabled = s.length() > 0;
            SearchBarController controller = this.controller;
            View view = controller.closeView;
            // The controller's closeView must be set before any text change, otherwise an
            // uninitialized-property exception is thrown.
            if (view != null) {
                boolean visible = enabled;
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                // The callback fires after the visibility update, so for an empty query the clear
                // view is already gone when it runs.
                Function1 onQueryChanged = controller.onQueryChanged;
                if (onQueryChanged != null) {
                    onQueryChanged.invoke(s);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("closeView");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
