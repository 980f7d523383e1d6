package app.permission;

/**
 * What the session may do: the rules of app.permission.rule answer, for one action or operation, whether it is
 * allowed (the post menu shows only the allowed items).
 */
public interface PermissionRules<T> {

    boolean allows(T action);
}
