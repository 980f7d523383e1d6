/*
 * Factory run by the Kotlin lazy in BottomSheetMenuView. Each invoke builds a new
 * SupportMenuInflater for the stored context, so reuse comes from the lazy.
 */
package app.ui.bottomsheet;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class MenuInflaterProvider extends Lambda implements Function0 {
    public final Context context;

    public MenuInflaterProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return new androidx.appcompat.view.SupportMenuInflater(this.context);
    }
}
