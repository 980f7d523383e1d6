package app.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Click listeners subclassing from this ignore further clicks until the main looper has run
 * {@link ClickReenabler}.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Static, so one accepted click blocks every debounced listener, not just this one.
   */
  public static boolean enabled = true;

  @Override public final void onClick(View view) {
    if (!enabled) {
      return;
    }

    // Cleared before onSafeClick runs, so clicks arriving before the reenabler runs are dropped.
    enabled = false;
    mainHandler.post(ClickReenabler.INSTANCE);

    onSafeClick(view);
  }

  public abstract void onSafeClick(View view);
}
