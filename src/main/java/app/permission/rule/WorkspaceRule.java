package app.permission.rule;

import ae.Condition;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

// Decides whether the workspace session may perform the given operation.
public final class WorkspaceRule<Action> implements Condition {
    public final Object session;

    @Override
    public final boolean match(Object action) {
        // The session is cast on every call, so a session that is not a WorkspaceSession fails
        // only here.
        var s = (WorkspaceSession) session;
        return switch ((Operation) action) {
            case Operation.Create __ -> {
                yield s.isActive() && !s.isArchived();
            }
            case Mute __ -> {
                yield s.isActive() && !s.isArchived();
            }
            case Operation.Update __ -> {
                // Update is refused to owners. Otherwise it needs a muted session or the role
                // "ADMIN".
                yield s.isActive() && !s.isArchived() && !s.isOwner()
                        && (s.isMuted() || Intrinsics.areEqual(s.getRole(), "ADMIN"));
            }
            case Operation.Read __ -> {
                // A muted session passes even with the role "GUEST". An unmuted session passes for
                // any other role.
                yield s.isActive() && !s.isArchived()
                        && (s.isMuted() || !Intrinsics.areEqual(s.getRole(), "GUEST"));
            }
            case Operation.Remove __ -> {
                // Remove needs a muted session that is not the owner.
                yield s.isActive() && !s.isArchived() && !s.isOwner() && s.isMuted();
            }
            case Operation.Publish __ -> {
                yield s.isActive() && !s.isArchived();
            }
            case Operation.Archive __ -> {
                yield s.isActive() && !s.isArchived();
            }
            case Operation.Export __ -> {
                yield s.isActive() && !s.isArchived()
                        && (s.isMuted() || !Intrinsics.areEqual(s.getRole(), "GUEST"));
            }
            case Operation.Invite __ -> {
                // Invite, Share and Subscribe check only isActive, so archived sessions pass.
                yield s.isActive();
            }
            case Operation.Transfer __ -> {
                yield s.isActive() && !s.isArchived();
            }
            case Operation.Share __ -> {
                yield s.isActive();
            }
            case Leave __ -> {
                yield s.isActive() && !s.isArchived();
            }
            case Operation.Subscribe __ -> {
                yield s.isActive();
            }
            // A null or unlisted operation throws instead of denying.
            case null, default -> throw new NoWhenBranchMatchedException();
        };
    }

    public WorkspaceRule(Object session) {
        this.session = session;
    }
}
