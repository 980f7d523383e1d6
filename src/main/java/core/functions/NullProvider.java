/*
 * One-argument Kotlin function that ignores its input and returns null, shared as INSTANCE.
 */
package core.functions;

import kotlin.jvm.internal.Lambda;

public final class NullProvider extends Lambda implements kotlin.jvm.functions.Function1 {

   public static final NullProvider INSTANCE = new NullProvider();

   @Override
   public Object invoke(Object value) {
      return null;
   }

   public NullProvider() {
      super(1);
   }
}
