/*
 * Maps each Ownership kind to a test on ChannelSession flags, with the three branches tightening
 * from Public to Shared to Owned.
 */
package app.permission.rule;

import ae.Condition;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

// Decides whether the channel session may act on content of the given ownership.
public final class OwnershipRule<Action> implements Condition {
    public final Object session;

    @Override
    public final boolean match(Object ownership) {
        var s = (ChannelSession) session;
        Ownership a = (Ownership) ownership; {
            if (a instanceof Ownership.Owned) {
                return s.isActive() && !s.isArchived() && !s.isMuted() && s.isOwner();
            }
            // For example, an active, unarchived, unmuted non-owner with role "ADMIN" passes
            // Shared but fails Owned; muting that session leaves only Public.
            if (a instanceof Ownership.Shared) {
                return s.isActive() && !s.isArchived() && !s.isMuted()
                        && (s.isOwner() || Intrinsics.areEqual(s.getRole(), "ADMIN"));
            }
            if (a instanceof Public) {
                return s.isActive() && !s.isArchived();
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    public OwnershipRule(Object session) {
        this.session = session;
    }
}
