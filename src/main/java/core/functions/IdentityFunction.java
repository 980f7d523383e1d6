package core.functions;

import lk.l_2;

/**
 * Returns its argument unchanged, null included; one shared, stateless instance.
 */
public final class IdentityFunction extends l_2<Object> implements kk.l_2<Object, Object> {
   public static final IdentityFunction INSTANCE = new IdentityFunction();

   public IdentityFunction() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      return value;
   }
}
