package app.cache.file;

import java.io.File;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CacheStore {
  File getFile(String key);

  void clear();

  void remove(String key);

  /**
   * Takes a Continuation and returns Object, the Kotlin suspend form, so callers may get a
   * suspension marker instead of Unit.
   */
  Object write(String key, InputStream source, Continuation<? super Unit> continuation);

  Object copy(String key, String other, Continuation<? super Unit> continuation);
}
