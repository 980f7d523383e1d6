/*
 * Builds, once at class load, an insertion-ordered set holding one b_2 made by b_2.l from each of
 * six c0_2 constants.
 */
package core.constants;

import app.files.o1_2;

import app.migration.c0_2;

import java.util.LinkedHashSet;
import java.util.Set;

import yl.b_2;
import yl.c_2;

public final class SupportedTypes {

   public static final SupportedTypes INSTANCE = null;
   public static final Set<b_2> TYPES;

   static {
      Iterable names = o1_2.J(new c_2[]{c0_2.a, c0_2.h, c0_2.i, c0_2.c, c0_2.d, c0_2.f});
      // LinkedHashSet keeps the array's order and holds each equal b_2 only once.
      LinkedHashSet<b_2> types = new LinkedHashSet<>();
      for (c_2 name : (Iterable<c_2>) names) {
         types.add(b_2.l(name));
      }
      TYPES = types;
   }
}
