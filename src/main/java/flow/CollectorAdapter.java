/*
 * Turns a flow collector into a channel sender. Each emitted value is passed to the target's send,
 * so emissions reach the channel in call order. Emission suspends whenever the send suspends.
 */
package flow;

public final class CollectorAdapter<T> implements kotlinx.coroutines.flow.FlowCollector<T> {

    public final kotlinx.coroutines.channels.SendChannel<T> target;

    public CollectorAdapter(kotlinx.coroutines.channels.SendChannel<? super T> target) {
        this.target = (kotlinx.coroutines.channels.SendChannel<T>) target;
    }

    @Override
    public Object emit(T value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The send runs with this emit's continuation, so a suspended send resumes the emitting
        // caller directly.
        Object result = target.send(value, continuation);
        // The suspension marker must pass through unchanged; any other result becomes Unit.INSTANCE.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return kotlin.Unit.INSTANCE;
        }
    }
}
