/*
 * Wraps a continuation so that it reports a supplied coroutine context instead of the delegate's
 * own. Resumption is still forwarded unchanged to the delegate. The wrapper takes part in
 * coroutine stack-frame walking only through the delegate, and it contributes no stack trace
 * element of its own.
 */
package flow;

public final class ContinuationWrapper<T> implements kotlin.coroutines.Continuation<T>, kotlin.coroutines.jvm.internal.CoroutineStackFrame {

    public final kotlin.coroutines.Continuation<T> delegate;
    public final kotlin.coroutines.CoroutineContext context;

    public ContinuationWrapper(kotlin.coroutines.Continuation<? super T> delegate, kotlin.coroutines.CoroutineContext context) {
        this.delegate = (kotlin.coroutines.Continuation<T>) delegate;
        this.context = context;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        // This returns the context given to the constructor, not the delegate's, so code that
        // reads the context through this wrapper sees the substituted one.
        return context;
    }

    @Override
    public kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
        kotlin.coroutines.Continuation<T> delegate = this.delegate;
        // Exposes the delegate only when it is a CoroutineStackFrame; otherwise null.
        return delegate instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame ? (kotlin.coroutines.jvm.internal.CoroutineStackFrame) delegate : null;
    }

    @Override
    public void resumeWith(Object result) {
        // The result or failure goes to the delegate as is, and the wrapper adds no dispatching of
        // its own.
        delegate.resumeWith(result);
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        // Returning null means this wrapper adds no frame to reconstructed coroutine stack traces.
        return null;
    }
}
