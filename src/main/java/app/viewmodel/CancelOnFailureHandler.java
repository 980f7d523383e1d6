package app.viewmodel;

import functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Takes a Throwable but never reads it; it only passes the receiver to broadcastManager.e.
 */
public final class CancelOnFailureHandler extends Lambda implements Function1 {
    public final y3.a_2 broadcastManager;
    public final ChannelInitReceiver receiver;

    public CancelOnFailureHandler(y3.a_2 broadcastManager, ChannelInitReceiver receiver) {
        super(1);
        this.broadcastManager = broadcastManager;
        this.receiver = receiver;
    }

    @Override
    public Object invoke(Object value) {
        Throwable throwable = (Throwable) value;
        this.broadcastManager.e(this.receiver);
        return Unit.INSTANCE;
    }
}
