/*
 * Shared no-op one-argument callback for Kotlin code expecting a function that returns Unit.
 */
package core.functions;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Ignores its argument and always returns Unit.INSTANCE.
 */
public final class UnitProvider extends Lambda implements kotlin.jvm.functions.Function1 {

   public static final UnitProvider INSTANCE = new UnitProvider();

   @Override
   public Object invoke(Object value) {
      return Unit.INSTANCE;
   }

   public UnitProvider() {
      // Declares arity 1 to the Lambda base class.
      super(1);
   }
}
