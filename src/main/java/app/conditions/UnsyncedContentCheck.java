/*
 * Reports content when the stats have a name plus at least one counter, at least one child, or
 * details holding a value.
 */
package app.conditions;

import app.proto.defaults.WorkspaceStats;

public final class UnsyncedContentCheck extends Condition {

    public final WorkspaceStats stats;

    public UnsyncedContentCheck(WorkspaceStats stats) {
        this.stats = stats;
    }

    @Override
    public boolean isValid() {
        return stats.hasName()
                && (stats.getCounterCount() > 0
                || stats.getChildCount() > 0
                || stats.hasDetails()
                && stats.getDetails().hasValue());
    }
}
