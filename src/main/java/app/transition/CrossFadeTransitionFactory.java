/*
 * Chooses per load whether to animate: memory-cache results get the shared no-op transition, and
 * every other source gets one cross-fade transition.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class CrossFadeTransitionFactory implements TransitionFactory<Drawable> {
  public final int duration;
  public CrossFadeDrawableTransition crossFadeFactory;
  private final boolean isCrossFadeEnabled;

  public CrossFadeTransitionFactory(int duration, boolean isCrossFadeEnabled) {
    this.duration = duration;
    this.isCrossFadeEnabled = isCrossFadeEnabled;
  }

  @Override public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    if (dataSource == DataSource.MEMORY_CACHE) {
      return (Transition<Drawable>) NoTransition.INSTANCE;
    }

    // Built on the first load from a source other than the memory cache, then returned for every
    // later one, whatever isFirstResource says.
    if (crossFadeFactory == null) {
      crossFadeFactory = new CrossFadeDrawableTransition(duration, isCrossFadeEnabled);
    }

    return crossFadeFactory;
  }
}
