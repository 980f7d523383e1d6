/*
 * Marker interface whose eleven nested singletons, together with Mute and Leave, are the
 * operations WorkspaceRule dispatches on by instanceof.
 */
package app.permission.rule;

/**
 * Branches test by class, not by INSTANCE identity, so any instance of these classes matches its
 * branch; a new implementation needs its own WorkspaceRule branch or match throws
 * NoWhenBranchMatchedException.
 */
public interface Operation {
    final class Create implements Operation {
        public static final Create INSTANCE = new Create();
    }

    final class Update implements Operation {
        public static final Update INSTANCE = new Update();
    }

    final class Read implements Operation {
        public static final Read INSTANCE = new Read();
    }

    final class Remove implements Operation {
        public static final Remove INSTANCE = new Remove();
    }

    final class Publish implements Operation {
        public static final Publish INSTANCE = new Publish();
    }

    final class Archive implements Operation {
        public static final Archive INSTANCE = new Archive();
    }

    final class Export implements Operation {
        public static final Export INSTANCE = new Export();
    }

    final class Invite implements Operation {
        public static final Invite INSTANCE = new Invite();
    }

    final class Transfer implements Operation {
        public static final Transfer INSTANCE = new Transfer();
    }

    final class Share implements Operation {
        public static final Share INSTANCE = new Share();
    }

    final class Subscribe implements Operation {
        public static final Subscribe INSTANCE = new Subscribe();
    }
}
