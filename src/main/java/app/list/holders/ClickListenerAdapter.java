package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Adapts a Kotlin three-argument function to OnItemClickListener. The cast only drops the wildcards
 * on the argument types.
 */
public final class ClickListenerAdapter implements OnItemClickListener {
    public final Function3<Integer, Integer, Long, Unit> callback;

    @SuppressWarnings("unchecked")
    public ClickListenerAdapter(Function3<? super Integer, ? super Integer, ? super Long, Unit> callback) {
        this.callback = (Function3<Integer, Integer, Long, Unit>) callback;
    }

    @Override
    public void onItemClick(int position, int type, long itemId) {
        callback.invoke(position, type, itemId);
    }
}
