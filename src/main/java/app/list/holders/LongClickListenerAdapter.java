package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import kotlin.jvm.functions.Function3;

/**
 * Adapts a Kotlin three-argument function to OnItemLongClickListener. The callback must not return
 * null, since it is unboxed.
 */
public final class LongClickListenerAdapter implements OnItemLongClickListener {
    public final Function3<Integer, Integer, Long, Boolean> callback;

    @SuppressWarnings("unchecked")
    public LongClickListenerAdapter(Function3<? super Integer, ? super Integer, ? super Long, Boolean> callback) {
        this.callback = (Function3<Integer, Integer, Long, Boolean>) callback;
    }

    @Override
    public boolean onItemLongClick(int position, int type, long itemId) {
        return callback.invoke(position, type, itemId);
    }
}
