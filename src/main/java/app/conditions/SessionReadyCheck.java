/*
 * Decides whether a Session is complete enough to count as ready: isValid runs a chain of checks
 * and returns true only when every one passes. A null session fails, and so does a missing id,
 * instance id or state. Info is optional, but when it is present it must carry both a name and a
 * version.
 */
package app.conditions;

import app.proto.defaults.Session;
import app.util4.PerfLogger;

import java.util.Objects;

public class SessionReadyCheck extends Condition {

    public static final PerfLogger debugFlags = PerfLogger.getInstance();

    public final Session session;

    public SessionReadyCheck(Session session) {
        this.session = session;
    }

    @Override
    public boolean isValid() {
        // Stays false unless the final else is reached, so any failed check leads to a false
        // return.
        boolean ready = false;

        if (session == null) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }
        else if (!session.hasId()) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }
        else if (!session.hasInstanceId()) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }
        else if (!session.hasState()) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }
        else if (session.hasInfo() && !session.getInfo().hasName()) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }
        else if (session.hasInfo() && !session.getInfo().hasVersion()) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }
        else {
            ready = true;
        }

        if (!ready) {
            if (debugFlags.enabled) {
                Objects.requireNonNull(debugFlags.log);
            }
        }

        return ready;
    }
}
