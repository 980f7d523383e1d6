/*
 * Pairs an Android Context with a Resources.Theme in two public final fields, set once by the
 * constructor.
 */
package app.chat.messages;

import android.content.Context;
import android.content.res.Resources;

public final class ContextThemeHolder {

    public final Context context;
    public final Resources.Theme theme;

    public ContextThemeHolder(Context context, Resources.Theme theme) {
        this.context = context;
        this.theme = theme;
    }
}
