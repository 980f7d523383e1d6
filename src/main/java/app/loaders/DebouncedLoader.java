package app.loaders;

import android.content.Context;
import android.os.Handler;

/**
 * A broadcast loader whose reloads are debounced: debounce() calls within 50 ms collapse into one content change
 * (the loader reloads if it is started, or on its next start).
 */
public abstract class DebouncedLoader<T> extends ReceiverLoader<T> {

    public final Handler handler = new Handler();
    public final Runnable refreshTask = this::onContentChanged;

    public DebouncedLoader(Context context) {
        super(context);
    }

    public void debounce() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, 50L);
    }
}
