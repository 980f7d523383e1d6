package app.permission;

/** The permission rules under the name the notification policy holds them by. */
public interface PermissionChecker<T> extends PermissionRules<T> {
}
