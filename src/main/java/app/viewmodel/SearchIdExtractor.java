/*
 * A one-argument predicate over Intents. It returns true when the intent's "extras.search_id"
 * string equals the view model's pending query, which is read fresh on each call; two nulls count
 * as equal.
 */
package app.viewmodel;

import android.content.Intent;

import functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchIdExtractor extends Lambda implements Function1 {
    public final SearchViewModel viewModel;

    public SearchIdExtractor(SearchViewModel searchViewModel) {
        super(1);
        this.viewModel = searchViewModel;
    }

    @Override
    public Object invoke(Object value) {
        Intent intent = (Intent) value;
        // A null intent fails here with Kotlin's null-check exception naming "it".
        Intrinsics.checkNotNullParameter(intent, "it");
        return Boolean.valueOf(Intrinsics.areEqual(this.viewModel.pendingQuery, intent.getStringExtra("extras.search_id")));
    }
}
