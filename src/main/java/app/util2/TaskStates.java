package app.util2;

import app.model.JobState;

/** States of a sync ticket. */
public final class TaskStates {
    private TaskStates() {
    }

    /** WAITING and RUNNING are the states a ticket passes through; every other state ends its run. */
    public static boolean isFinal(JobState state) {
        return state != JobState.WAITING && state != JobState.RUNNING;
    }
}
