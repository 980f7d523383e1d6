/*
 * Checks an Operation against a WorkspaceSession through a chain of instanceof branches, one per
 * operation type. Most branches need an active, unarchived session. Invite, Share and Subscribe
 * need only isActive, while Update, Read, Remove and Export add mute, owner or role conditions.
 */
package app.permission.rule;

import ae.Condition;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

// Decides whether the workspace session may perform the given operation.
public final class WorkspaceRule<Action> implements Condition {
    public final Object session;

    /**
     * Branch order does not change results, because each tested class is final and distinct, so an
     * object matches at most one branch. An unhandled type throws NoWhenBranchMatchedException,
     * and a session that isn't a WorkspaceSession throws ClassCastException at the cast.
     */
    @Override
    public final boolean match(Object action) {
        var s = (WorkspaceSession) session;
        Operation a = (Operation) action; {
            if (a instanceof Operation.Create) {
                return s.isActive() && !s.isArchived();
            }
            if (a instanceof Mute) {
                return s.isActive() && !s.isArchived();
            }
            if (a instanceof Operation.Update) {
                return s.isActive() && !s.isArchived() && !s.isOwner()
                        && (s.isMuted() || Intrinsics.areEqual(s.getRole(), "ADMIN"));
            }
            // Role is compared with Intrinsics.areEqual, so a null role counts as not "GUEST"; a
            // "GUEST" session passes only while isMuted returns true.
            if (a instanceof Operation.Read) {
                return s.isActive() && !s.isArchived()
                        && (s.isMuted() || !Intrinsics.areEqual(s.getRole(), "GUEST"));
            }
            if (a instanceof Operation.Remove) {
                return s.isActive() && !s.isArchived() && !s.isOwner() && s.isMuted();
            }
            if (a instanceof Operation.Publish) {
                return s.isActive() && !s.isArchived();
            }
            if (a instanceof Operation.Archive) {
                return s.isActive() && !s.isArchived();
            }
            if (a instanceof Operation.Export) {
                return s.isActive() && !s.isArchived()
                        && (s.isMuted() || !Intrinsics.areEqual(s.getRole(), "GUEST"));
            }
            if (a instanceof Operation.Invite) {
                return s.isActive();
            }
            if (a instanceof Operation.Transfer) {
                return s.isActive() && !s.isArchived();
            }
            if (a instanceof Operation.Share) {
                return s.isActive();
            }
            if (a instanceof Leave) {
                return s.isActive() && !s.isArchived();
            }
            if (a instanceof Operation.Subscribe) {
                return s.isActive();
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    public WorkspaceRule(Object session) {
        this.session = session;
    }
}
