/*
 * Abstract holder for a value that may be missing: of wraps a non-null reference in Present, while
 * absent delegates to Absent.a().
 */
package io.rollout.com.google.common.base;

import io.rollout.internal.Absent;
import io.rollout.internal.Present;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {
  public abstract boolean isPresent();
  public abstract T get();
  
  public static <T> Optional<T> of(T reference) {
    // A null reference throws NullPointerException here, so a Present never holds null.
    return new Present<>(Preconditions.checkNotNull(reference));
  }
  
  public abstract T orNull();
  public static <T> Optional<T> absent(){
      return Absent.a();
  }
}
