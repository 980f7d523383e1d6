package app.permission;

/**
 * A permission rule over one session (the rules of app.permission.rule): match tells whether the
 * given action, operation or ownership is allowed; allows is the name the policies ask it by.
 */
public interface PermissionChecker<A> {

    boolean match(A action);

    default boolean allows(A action) {
        return match(action);
    }
}
