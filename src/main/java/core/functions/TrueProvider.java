/*
 * One-argument Kotlin predicate returning Boolean.TRUE for any input; FunctionsKt exposes it as
 * ALWAYS_TRUE.
 */
package core.functions;

import kotlin.jvm.internal.Lambda;

public final class TrueProvider extends Lambda implements kotlin.jvm.functions.Function1 {
   public static final TrueProvider INSTANCE = new TrueProvider();

   @Override
   public Object invoke(Object value) {
      return Boolean.TRUE;
   }

   public TrueProvider() {
      super(1);
   }
}
