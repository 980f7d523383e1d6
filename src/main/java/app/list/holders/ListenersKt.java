/*
 * Factory functions that turn Kotlin lambdas taking the position, view type and item id into
 * OnItemClickListener and OnItemLongClickListener, through the two adapter classes.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ListenersKt {
    @NonNull
    public static final OnItemClickListener clickListener(
            Function3<? super Integer, ? super Integer, ? super Long, Unit> callback
    ) {
        return new ClickListenerAdapter(callback);
    }

    @NonNull
    public static final OnItemLongClickListener longClickListener(
            Function3<? super Integer, ? super Integer, ? super Long, Boolean> callback
    ) {
        return new LongClickListenerAdapter(callback);
    }
}
