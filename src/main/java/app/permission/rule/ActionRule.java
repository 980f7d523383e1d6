/*
 * Evaluates an Action2 against a UserSession by instanceof dispatch, combining role, activity,
 * archive, owner and level flags differently for each action.
 */
package app.permission.rule;

import ae.Condition;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

// Decides whether the user session may perform the given action.
public final class ActionRule<Action> implements Condition {
    public final Object session;

    /**
     * session is cast to UserSession on every call, so a wrong type only fails here with
     * ClassCastException; an Action2 type that none of the five branches handles throws
     * NoWhenBranchMatchedException.
     */
    @Override
    public final boolean match(Object action) {
        var s = (UserSession) session;
        Action2 a = (Action2) action; {
            if (a instanceof Action2.Read) {
                return !Intrinsics.areEqual(s.getRole(), "GUEST") && s.isActive() && !s.isOwner();
            }
            if (a instanceof Action2.Write) {
                return !Intrinsics.areEqual(s.getRole(), "GUEST") && s.isActive() && s.isArchived() && s.getLevel() == 1;
            }
            // For example, an active, unarchived session with role "MEMBER" passes Delete, while
            // any "GUEST" fails whatever its other flags.
            if (a instanceof Action2.Delete) {
                return !Intrinsics.areEqual(s.getRole(), "GUEST") && s.isActive() && !s.isArchived();
            }
            // Manage checks only isActive, ignoring role, level and archive state.
            if (a instanceof Action2.Manage) {
                return s.isActive();
            }
            if (a instanceof Comment) {
                return s.isActive() && !s.isArchived();
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    public ActionRule(Object session) {
        this.session = session;
    }
}
