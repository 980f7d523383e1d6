package core.functions;

import lk.l_2;

/**
 * Always returns Boolean.TRUE, whatever the argument, including null.
 */
public final class TrueProvider extends l_2 implements kk.l_2 {
   public static final TrueProvider INSTANCE = new TrueProvider();

   @Override
   public Object invoke(Object value) {
      return Boolean.TRUE;
   }

   public TrueProvider() {
      super(1);
   }
}
