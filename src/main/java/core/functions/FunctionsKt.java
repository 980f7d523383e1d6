/*
 * Holds shared singleton Kotlin function objects: a one-argument predicate that accepts everything
 * and a three-argument callback that does nothing.
 */
package core.functions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class FunctionsKt {

   /**
    * Set to TrueProvider.INSTANCE, so every call returns Boolean.TRUE for any argument, null
    * included.
    */
   public static final Function1<Object, Boolean> ALWAYS_TRUE;
   /**
    * Shared instance that ignores all three arguments and returns Unit.INSTANCE.
    */
   public static final Function3<Object, Object, Object, Unit> UNIT_FUNCTION_3;

   static {
      IdentityFunction identity = IdentityFunction.INSTANCE;
      ALWAYS_TRUE = TrueProvider.INSTANCE;
      NullProvider alwaysNull = NullProvider.INSTANCE;
      UnitProvider unit = UnitProvider.INSTANCE;
      UnitProvider2 unit2 = UnitProvider2.INSTANCE;
      UNIT_FUNCTION_3 = UnitProvider3.INSTANCE;
   }
}
