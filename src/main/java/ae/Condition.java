package ae;

import app.permission.PermissionChecker;

/**
 * A permission rule over the actions of one type (ActionRule, OwnershipRule, WorkspaceRule): match answers whether
 * the session the rule holds may perform the action, and allows is the name its callers ask it by. A rule is the
 * PermissionChecker that feed rows and policies hold.
 */
public interface Condition<T> extends PermissionChecker<T> {
    boolean match(Object action);

    default boolean allows(T action) {
        return match(action);
    }
}
