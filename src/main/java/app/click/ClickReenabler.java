/*
 * Shared task that switches the debounced click flag back on.
 */
package app.click;

public final class ClickReenabler implements Runnable {
  public static final ClickReenabler INSTANCE = new ClickReenabler();

  public final void run() {
    DebouncedClickListener.enabled = true;
  }
}
