/*
 * Six job states in declaration order, plus a cached array of them in VALUES and an empty
 * companion holder.
 */
package app.model;

public enum JobState {
    WAITING,
    RUNNING,
    SUCCESS,
    POSTPONE,
    FAIL,
    CANCELLED;

    public static final JobState.Companion companion = new JobState.Companion(null);
    /**
     * values() returns a fresh array on each call, while VALUES is built once, so lookups by
     * ordinal can reuse it; for example, VALUES[2] is SUCCESS.
     */
    public static final JobState[] VALUES = values();

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }
}
