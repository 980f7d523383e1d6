package app.permission.rule;

import ae.Condition;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

// Decides whether the channel session may act on content of the given ownership.
public final class OwnershipRule<Action> implements Condition {
    public final Object session;

    @Override
    public final boolean match(Object ownership) {
        // The session is cast on every call, so a session that is not a ChannelSession fails only
        // here.
        var s = (ChannelSession) session;
        return switch ((Ownership) ownership) {
            case Ownership.Owned __ -> {
                yield s.isActive() && !s.isArchived() && !s.isMuted() && s.isOwner();
            }
            case Ownership.Shared __ -> {
                // Shared content needs either ownership or the role "ADMIN", on top of being
                // active, not archived and not muted.
                yield s.isActive() && !s.isArchived() && !s.isMuted()
                        && (s.isOwner() || Intrinsics.areEqual(s.getRole(), "ADMIN"));
            }
            case Public __ -> {
                yield s.isActive() && !s.isArchived();
            }
            // A null or unlisted ownership throws instead of denying.
            case null, default -> throw new NoWhenBranchMatchedException();
        };
    }

    public OwnershipRule(Object session) {
        this.session = session;
    }
}
