/*
 * Singleton operation declared on its own; WorkspaceRule requires an active, unarchived session.
 */
package app.permission.rule;

public final class Mute implements Operation {
    public static final Mute INSTANCE = new Mute();
}
