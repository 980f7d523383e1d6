package flow;

public final class CollectorAdapter<T> implements dn.f_2<T> {

    public final cn.v_2<T> target;

    public CollectorAdapter(cn.v_2<? super T> target) {
        this.target = (cn.v_2<T>) target;
    }

    @Override
    public Object a(T value, ck.d_2<? super yj.o_2> continuation) {
        Object result = target.l(value, continuation);
        // The suspension marker must pass through unchanged; any other result becomes yj.o_2.a.
        if (result == dk.a_2.COROUTINE_SUSPENDED) {
            return result;
        } else {
            return yj.o_2.a;
        }
    }
}
