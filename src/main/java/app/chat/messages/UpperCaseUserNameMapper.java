/*
 * A shared, stateless Function1 that takes a UserGroup and returns the first code point of its
 * text, upper-cased in the device's default locale.
 */
package app.chat.messages;

import app.model.UserGroup;

import app.util4.CommonUtils;

import kotlin.jvm.functions.Function1;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

/** Maps a user group to the upper-cased first character of its name.
 */
public final class UpperCaseUserNameMapper extends Lambda implements
        Function1 {

    /** Member variables. */
    public static final UpperCaseUserNameMapper INSTANCE = new UpperCaseUserNameMapper();

    /** Constructor. */
    public UpperCaseUserNameMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object user) {
        String abbreviation = CommonUtils.firstCodePointToString(((UserGroup) user).text);
        Locale locale = Locale.getDefault();

        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        return abbreviation.toUpperCase(locale);
    }

}
