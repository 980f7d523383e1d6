/*
 * Stateless one-argument function, so the shared INSTANCE can be reused.
 */
package app.util2;

// Parses a hexadecimal string into an Integer.
public final class HexParser extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public static final HexParser INSTANCE = new HexParser();

   public HexParser() {
      super(1);
   }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        kotlin.text.CharsKt.checkRadix(16);
        // For example "ff" gives 255; empty text, non-hex digits or values past Integer.MAX_VALUE
        // throw NumberFormatException.
        return Integer.parseInt(it, 16);
    }
}
