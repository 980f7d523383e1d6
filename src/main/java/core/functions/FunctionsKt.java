package core.functions;

import functions.l_2;
import functions.q;

import yj.o_2;

public final class FunctionsKt {

   /**
    * Shared instance that returns Boolean.TRUE for any argument, null included.
    */
   public static final l_2<Object, Boolean> ALWAYS_TRUE;
   /**
    * Shared instance that ignores all three arguments and returns o_2.a.
    */
   public static final q<Object, Object, Object, o_2> UNIT_FUNCTION_3;

   static {
      IdentityFunction identity = IdentityFunction.INSTANCE;
      ALWAYS_TRUE = TrueProvider.INSTANCE;
      NullProvider alwaysNull = NullProvider.INSTANCE;
      UnitProvider unit = UnitProvider.INSTANCE;
      UnitProvider2 unit2 = UnitProvider2.INSTANCE;
      UNIT_FUNCTION_3 = UnitProvider3.INSTANCE;
   }
}
