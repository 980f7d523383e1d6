/*
 * Singleton operation declared apart from Operation's nested set; WorkspaceRule requires an
 * active, unarchived session.
 */
package app.permission.rule;

public final class Leave implements Operation {
    public static final Leave INSTANCE = new Leave();
}
