/*
 * No-argument function that returns null for a value of 0 and otherwise what
 * TextFormatUtils.formatBadgeCount returns for it; negative values are passed through too.
 */
package app.chat.messages;

import app.util2.TextFormatUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NullableIntProvider extends Lambda implements Function0 {

    public final int value;


    @Override
    public Object invoke() {
        int i = this.value;
        return i == 0 ? null : TextFormatUtils.formatBadgeCount(Integer.valueOf(i));
    }


    public NullableIntProvider(int i) {
        super(0);
        this.value = i;
    }

}
