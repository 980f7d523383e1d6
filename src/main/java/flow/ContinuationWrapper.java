package flow;

public final class ContinuationWrapper<T> implements ck.d_2<T>, ek.d_2 {

    public final ck.d_2<T> delegate;
    public final ck.f_2 context;

    public ContinuationWrapper(ck.d_2<? super T> delegate, ck.f_2 context) {
        this.delegate = (ck.d_2<T>) delegate;
        this.context = context;
    }

    @Override
    public ck.f_2 b() {
        // Reports the supplied context rather than the delegate's own.
        return context;
    }

    @Override
    public ek.d_2 i() {
        ck.d_2<T> delegate = this.delegate;
        // Exposes the delegate only when it implements ek.d_2; otherwise null.
        return delegate instanceof ek.d_2 ? (ek.d_2) delegate : null;
    }

    @Override
    public void v(Object result) {
        delegate.v(result);
    }
}
