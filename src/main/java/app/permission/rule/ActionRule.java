package app.permission.rule;

import ae.Condition;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

// Decides whether the user session may perform the given action.
public final class ActionRule<Action> implements Condition {
    public final Object session;

    @Override
    public final boolean match(Object action) {
        // The session is cast on every call, so a session that is not a UserSession fails here,
        // not in the constructor.
        var s = (UserSession) session;
        return switch ((Action2) action) {
            case Action2.Read __ -> {
                yield !Intrinsics.areEqual(s.getRole(), "GUEST") && s.isActive() && !s.isOwner();
            }
            case Action2.Write __ -> {
                yield !Intrinsics.areEqual(s.getRole(), "GUEST") && s.isActive() && s.isArchived() && s.getLevel() == 1;
            }
            case Action2.Delete __ -> {
                yield !Intrinsics.areEqual(s.getRole(), "GUEST") && s.isActive() && !s.isArchived();
            }
            case Action2.Manage __ -> {
                yield s.isActive();
            }
            case Comment __ -> {
                yield s.isActive() && !s.isArchived();
            }
            // A null or unlisted action throws NoWhenBranchMatchedException instead of being
            // denied.
            case null, default -> throw new NoWhenBranchMatchedException();
        };
    }

    public ActionRule(Object session) {
        this.session = session;
    }
}
