package app.permission;

/**
 * A permission rule over one session (the rules of app.permission.rule): match tells whether the
 * given action, operation or ownership is allowed; allows is the name the policies and menus ask it by
 * (PermissionRules, the post menu's name for it).
 */
public interface PermissionChecker<A> extends PermissionRules<A> {

    boolean match(A action);

    default boolean allows(A action) {
        return match(action);
    }
}
