/*
 * A zero-argument function whose shared INSTANCE returns null on every call; ImageDefaults uses it
 * as the default for LocalImageLoader.
 */
package app.image.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultImageLoaderProvider extends Lambda implements Function0 {

  public static final DefaultImageLoaderProvider INSTANCE = new DefaultImageLoaderProvider();

  public DefaultImageLoaderProvider() {
    super(0);
  }

  @Override
  public Object invoke() {
    return null;
  }
}
