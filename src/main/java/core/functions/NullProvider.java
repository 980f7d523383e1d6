package core.functions;

import lk.l_2;

/**
 * Returns null for every argument; a single shared, stateless instance.
 */
public final class NullProvider extends l_2 implements kk.l_2 {

   public static final NullProvider INSTANCE = new NullProvider();

   @Override
   public Object invoke(Object value) {
      return null;
   }

   public NullProvider() {
      super(1);
   }
}
