package core.functions;

import lk.l_2;

import yj.o_2;

/**
 * Ignores its argument and always returns the same o_2.a value.
 */
public final class UnitProvider extends l_2 implements kk.l_2 {

   public static final UnitProvider INSTANCE = new UnitProvider();

   @Override
   public Object invoke(Object value) {
      return o_2.a;
   }

   public UnitProvider() {
      super(1);
   }
}
