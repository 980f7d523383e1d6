/*
 * Ownership kinds for OwnershipRule: Owned and Shared are nested singletons, and Public is
 * declared separately.
 */
package app.permission.rule;

public interface Ownership {
    final class Owned implements Ownership {
        public static final Owned INSTANCE = new Owned();
    }

    final class Shared implements Ownership {
        public static final Shared INSTANCE = new Shared();
    }
}
