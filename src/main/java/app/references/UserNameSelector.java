/*
 * Singleton one-argument function that returns a User2's name and is the tie-breaking sort key
 * after match rank in UserSearch. A null user fails the parameter check.
 */
package app.references;

import app.model.User2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserNameSelector extends Lambda implements Function1 {
    public static final UserNameSelector INSTANCE = new UserNameSelector();

    public UserNameSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        User2 user = (User2) value;
        Intrinsics.checkNotNullParameter(user, "it");
        return user.name;
    }
}
