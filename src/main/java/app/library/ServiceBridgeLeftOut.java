package app.library;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import de.ApiResponse;

import app.LogSettings;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.files.ErrorLog;
import app.files.EvaluatorProxy;
import app.files.SessionCallbacks;
import app.model.Team;
import app.request.DependencyProvider;
import app.sync.SyncTicket;

import bridge.BridgeCallbacks;
import bridge.BridgeState;

import connection.ServiceCallback;

import handlers.HandlerFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The members of ServiceBridge that nothing in the program calls (a Tag Manager bridge state, an evaluator proxy, a
 * handler or set holder): R8 merged them into the class whose workspace members GetDefaultWorkspaceTask uses. They
 * stand on library internals that exist nowhere; kept here unchanged and left out of the build (build/excluded.txt,
 * README).
 */
public class ServiceBridgeLeftOut extends ServiceBridge implements BridgeCallbacks, SessionCallbacks {
    public static volatile ServiceBridge INSTANCE;

    /** Holds a new set, or a handler on the main looper when {@code kind} is 1. */
    public ServiceBridgeLeftOut(int kind) {
        super(null);
        // Any kind other than 1, including 0 or negatives, yields an empty HashSet.
        if (kind != 1) {
            target = new HashSet<>();
            return;
        }
        target = HandlerFactory.create(Looper.getMainLooper());
    }

    /**
     * @param name Evaluate specified custom function
     * @param params Parameters required for function evaluation (if any)
     * @return Evaluated result, or null if the remote call fails
     */
    @Override
    public Object evaluateCustom(String name, Map params) {
        try {
            // Only RemoteException is turned into null; other exceptions from the proxy propagate.
            return ((EvaluatorProxy) target).evaluator.relaunch(name, params);
        } catch (RemoteException e) {
            ErrorLog.log("Error calling customEvaluator proxy:" + e.getMessage());
            return null;
        }
    }

    /**
     * Stores the given callback in the bridge state and flushes the state, holding its lock.
     *
     * @param newCallback The {@link ServiceCallback} object to store
     */
    @Override
    public void setCallback(ServiceCallback newCallback) {
        ((BridgeState) target).lock.lock();
        try {
            BridgeState state = (BridgeState) target;
            // Set and flush happen under one hold of the lock; the finally releases it even if
            // flush throws.
            state.callback = newCallback;
            BridgeState.flush(state);
        } finally {
            ((BridgeState) target).lock.unlock();
        }
    }

    /**
     * Stores {@link ServiceCallback#NONE} in the bridge state and flushes the state, holding its lock.
     *
     * @param result unused
     */
    @Override
    public void onBundleReceived(Bundle result) {
        ((BridgeState) target).lock.lock();
        try {
            BridgeState state = (BridgeState) target;
            // The bundle is ignored; any delivery resets the callback to NONE.
            state.callback = ServiceCallback.NONE;
            BridgeState.flush(state);
        } finally {
            ((BridgeState) target).lock.unlock();
        }
    }

    public Set getUnmodifiableSet() {
        // Synchronizes on the set itself; the returned view reads through to it, so later
        // iteration runs outside this lock.
        synchronized (target) {
            return Collections.unmodifiableSet((Set) target);
        }
    }

    /**
     * Toggles the state's pending flag, holding its lock: when it was set, the change is passed to the
     * state; otherwise the mode is handed to the state's dispatcher.
     *
     * @param mode changed mode
     * @param value new value
     */
    @Override
    public void onSessionChanged(int mode, boolean value) {
        ((BridgeState) target).lock.lock();
        try {
            // pending alternates on each call: one call notifies the dispatcher and sets it, the
            // next forwards mode and value and clears it.
            if (((BridgeState) target).pending) {
                BridgeState state = (BridgeState) target;
                state.pending = false;
                BridgeState.sessionChanged(state, mode, value);
            } else {
                BridgeState state = (BridgeState) target;
                state.pending = true;
                state.dispatcher.notifyChanged(mode);
            }
        } finally {
            ((BridgeState) target).lock.unlock();
        }
    }

    public boolean isLoggingEnabled() {
        // Both the settings flag and the platform DEBUG level for the tag must be on; a false flag
        // skips getConfig.
        return ((LogSettings) target).isEnabled() &&
                Log.isLoggable(((LogSettings) target).getConfig().getTag(), Log.DEBUG);
    }
}
