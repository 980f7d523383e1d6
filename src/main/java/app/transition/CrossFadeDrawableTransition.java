/*
 * Replaces a receiver's drawable with a TransitionDrawable that fades from whatever it showed
 * before to the new drawable over the configured duration.
 */
package app.transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeDrawableTransition implements Transition<Drawable> {
  public final int durationMillis;
  public final boolean crossFadeEnabled;

  public CrossFadeDrawableTransition(int durationMillis, boolean crossFadeEnabled) {
    this.durationMillis = durationMillis;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  @Override public boolean transition(Drawable current, TransitionReceiver adapter) {
    Drawable previous = adapter.getCurrentDrawable();
    if (previous == null) {
      // With nothing shown yet, fades in from a transparent layer so the TransitionDrawable still
      // has two layers.
      previous = new ColorDrawable(android.graphics.Color.TRANSPARENT);
    }

    TransitionDrawable result = new TransitionDrawable(new Drawable[] { previous, current });
    result.setCrossFadeEnabled(crossFadeEnabled);
    result.startTransition(durationMillis);

    adapter.setDrawable(result);
    // Always reports the resource as applied, because setDrawable has just been called.
    return true;
  }
}
