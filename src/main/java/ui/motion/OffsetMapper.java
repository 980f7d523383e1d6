/*
 * Applies transform to the value that f2.i_2.b reads from a packed f2.i_2. It then repacks with
 * f.g_2.a, keeping the f2.i_2.c value unchanged in the first slot.
 */
package ui.motion;

public final class OffsetMapper extends lk.l_2 implements kk.l_2 {
    public final kk.l_2<Integer, Integer> transform;

    @Override
    public Object invoke(Object obj) {
        long packed = ((f2.i_2) obj).a;
        return new f2.i_2(f.g_2.a(f2.i_2.c(packed), ((Number) this.transform.invoke(Integer.valueOf(f2.i_2.b(packed)))).intValue()));
    }

    @SuppressWarnings("unchecked")
    public OffsetMapper(kk.l_2<? super Integer, Integer> function) {
        super(1);
        this.transform = (kk.l_2<Integer, Integer>) function;
    }
}
