/*
 * Immutable value holding four connection flags: permanentConnection, runOnce, initialization and
 * connected. Two helpers build instances from a bit mask where bit 1 is permanentConnection, 2 is
 * runOnce, 4 is initialization and 8 is connected. The static copy merges an existing state with
 * new values, and the mask constructor forces chosen flags to false. equals, hashCode and toString
 * cover all four flags, so two states with the same flags are interchangeable.
 */
package app.comet;

public final class CometState {
    public final boolean permanentConnection;
    public final boolean runOnce;
    public final boolean initialization;
    public final boolean connected;

    public CometState(boolean permanentConnection, boolean runOnce, boolean initialization, boolean connected) {
        this.permanentConnection = permanentConnection;
        this.runOnce = runOnce;
        this.initialization = initialization;
        this.connected = connected;
    }

    /**
     * Copies {@code state}. A set bit in {@code mask} keeps the value of {@code state},
     * a clear bit takes the given value.
     */
    public static CometState copy(CometState state, boolean permanentConnection, boolean runOnce,
                                  boolean initialization, boolean connected, int mask) {
        // Example: mask 5 (bits 1 and 4) keeps permanentConnection and initialization from state
        // and takes runOnce and connected from the arguments; mask 0 ignores state entirely, and
        // mask 15 returns an equal copy of it.
        boolean newPermanentConnection = (mask & 1) != 0 ? state.permanentConnection : permanentConnection;
        boolean newRunOnce = (mask & 2) != 0 ? state.runOnce : runOnce;
        boolean newInitialization = (mask & 4) != 0 ? state.initialization : initialization;
        boolean newConnected = (mask & 8) != 0 ? state.connected : connected;
        return new CometState(newPermanentConnection, newRunOnce, newInitialization, newConnected);
    }

    /**
     * A set bit in {@code mask} replaces the matching value with {@code false}.
     */
    public CometState(boolean permanentConnection, boolean runOnce, boolean initialization, boolean connected, int mask) {
        // Example: mask 8 with all arguments true yields true, true, true, false; mask 0 stores
        // the arguments unchanged.
        this.permanentConnection = (mask & 1) != 0 ? false : permanentConnection;
        this.runOnce = (mask & 2) != 0 ? false : runOnce;
        this.initialization = (mask & 4) != 0 ? false : initialization;
        this.connected = (mask & 8) != 0 ? false : connected;
    }

    public CometState() {
        // Mask 15 sets all four bits, so every flag is false whatever the arguments.
        this(false, false, false, false, 15);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails instanceof, so it compares unequal without a null check.
        if (!(o instanceof CometState)) {
            return false;
        }
        CometState other = (CometState) o;
        if (permanentConnection != other.permanentConnection) {
            return false;
        }
        if (runOnce != other.runOnce) {
            return false;
        }
        if (initialization != other.initialization) {
            return false;
        }
        return connected == other.connected;
    }

    @Override
    public int hashCode() {
        // Folds the flags as 0 or 1 in field order with multiplier 31; all true gives
        // ((1*31+1)*31+1)*31+1 = 30784, all false gives 0.
        int result = permanentConnection ? 1 : 0;
        result = result * 31 + (runOnce ? 1 : 0);
        result = result * 31 + (initialization ? 1 : 0);
        return result * 31 + (connected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CometState(permanentConnection=" + permanentConnection + ", runOnce=" + runOnce
                + ", initialization=" + initialization + ", connected=" + connected + ')';
    }
}
