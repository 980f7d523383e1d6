/*
 * A one-argument Kotlin function object that holds a LocalBroadcastManager and a
 * ChannelInitReceiver from construction. Each call to invoke unregisters that receiver and returns
 * Unit.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Takes a Throwable but never reads it; it only passes the receiver to broadcastManager.unregisterReceiver.
 */
public final class CancelOnFailureHandler extends Lambda implements Function1 {
    public final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    public final ChannelInitReceiver receiver;

    public CancelOnFailureHandler(androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager, ChannelInitReceiver receiver) {
        // super(1) gives the Kotlin Lambda base an arity of one, which matches the single invoke
        // argument.
        super(1);
        this.broadcastManager = broadcastManager;
        this.receiver = receiver;
    }

    @Override
    public Object invoke(Object value) {
        // The cast still runs, so a non-Throwable argument fails with ClassCastException before
        // the receiver is unregistered. A null argument passes the cast.
        Throwable throwable = (Throwable) value;
        this.broadcastManager.unregisterReceiver(this.receiver);
        return Unit.INSTANCE;
    }
}
