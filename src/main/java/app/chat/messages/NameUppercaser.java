/*
 * Maps a User2 to the upper-cased first code point of its name, through one shared singleton
 * function instance.
 */
package app.chat.messages;

import app.model.User2;
import app.util4.CommonUtils;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NameUppercaser extends Lambda implements Function1 {

    public final static NameUppercaser INSTANCE = new NameUppercaser();

    @Override
    public Object invoke(Object arg) {
        String upper;

        User2 it = (User2) arg;

        upper = it.name;

        // A null name throws here, before it reaches the text helpers.
        Intrinsics.checkNotNullExpressionValue(upper, "it.name");
        String firstLetter = CommonUtils.firstCodePointToString(upper);
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");

        // Upper-casing uses the device's default locale, so the result depends on it: under
        // Turkish, a name starting with i gives İ.
        upper = firstLetter.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(locale)");
        return upper;
    }


    public NameUppercaser() {
        super(1);
    }
}
