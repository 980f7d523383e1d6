/*
 * Holds process-wide configuration in static fields set once when the class loads: an initialized
 * flag starting false, a provider object, and an atomic reference to the current ConfigState.
 */
package app.config2;

import androidx.navigation.fragment.c_2;

import app.state.ConfigState;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class RuntimeConfig {
  public static final RuntimeConfig instance = null;

  public static final AtomicBoolean initialized;

  public static RuntimeConfigProvider provider;

  /**
   * Public and not final, so any caller can swap the reference itself as well as its contents; the
   * first ConfigState gets null for its six object arguments and 63 as its last.
   */
  public static AtomicReference<ConfigState> state;

  static {
    new ConcurrentHashMap<>();
    new AtomicLong(0L);
    initialized = new AtomicBoolean(false);
    provider = new c_2();
    state = new AtomicReference<>(new ConfigState(null, null, null, null, null, null, 63));
  }
}
