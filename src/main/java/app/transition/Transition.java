package app.transition;

import android.graphics.drawable.Drawable;

public interface Transition<R> {
  /**
   * Returns whether the resource was applied to the receiver.
   */
  boolean transition(R current, TransitionReceiver adapter);

  /**
   * Lets a transition read and replace the drawable the target currently shows.
   */
  interface TransitionReceiver {
    Drawable getCurrentDrawable();

    void setDrawable(Drawable drawable);
  }
}
