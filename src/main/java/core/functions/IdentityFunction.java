/*
 * Kotlin one-argument function that returns its argument unchanged, shared through one instance.
 */
package core.functions;

import kotlin.jvm.internal.Lambda;

public final class IdentityFunction extends Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
   public static final IdentityFunction INSTANCE = new IdentityFunction();

   public IdentityFunction() {
      // Arity 1 tells the Lambda base class this takes one argument.
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      return value;
   }
}
