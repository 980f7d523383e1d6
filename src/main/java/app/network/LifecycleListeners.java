/*
 * Passes each pause, resume and destroy callback on to every registered LifecycleTarget. Targets
 * are held only through weak keys, so a target no longer referenced elsewhere leaves the set
 * without explicit removal.
 */
package app.network;

import app.target.LifecycleTarget;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListeners implements ChangeNameEvent {
  public final Set<LifecycleTarget<?>> listeners = Collections.newSetFromMap(new WeakHashMap<>());

  @Override
  public void onPause() {
    // Iterating a snapshot lets a target register or unregister during dispatch without disturbing
    // the loop; onResume and onDestroy do the same.
    for (LifecycleTarget<?> target : Util.snapshot(this.listeners)) {
      target.onPause();
    }
  }

  @Override
  public void onResume() {
    for (LifecycleTarget<?> target : Util.snapshot(this.listeners)) {
      target.onResume();
    }
  }

  @Override
  public void onDestroy() {
    for (LifecycleTarget<?> target : Util.snapshot(this.listeners)) {
      target.onDestroy();
    }
  }
}
