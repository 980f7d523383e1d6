/*
 * Singleton ownership kind that OwnershipRule passes for any active, unarchived session, whatever
 * its role or mute state.
 */
package app.permission.rule;

public final class Public implements Ownership {
    public static final Public INSTANCE = new Public();
}
