package ae;

import app.permission.PermissionChecker;
import app.util.Option;

/**
 * A permission rule (app.permission.rule.*): match tells whether the session it was built on may perform the
 * action; allows is the same question under the name the menus and policies ask it by.
 */
public interface Condition<T> extends Option<T>, PermissionChecker<T> {

    boolean match(Object action);

    @Override
    default boolean allows(T action) {
        return match(action);
    }
}
