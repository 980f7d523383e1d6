/*
 * Four singleton markers for the actions ActionRule checks: read, write, delete and manage; each
 * INSTANCE is the one shared value.
 */
package app.permission.rule;

public interface Action2 {
    final class Read implements Action2 {
        public static final Read INSTANCE = new Read();
    }

    final class Write implements Action2 {
        public static final Write INSTANCE = new Write();
    }

    final class Delete implements Action2 {
        public static final Delete INSTANCE = new Delete();
    }

    final class Manage implements Action2 {
        public static final Manage INSTANCE = new Manage();
    }
}
