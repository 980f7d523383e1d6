/*
 * Wraps a single Android Context in a final field.
 */
package app.feed.items;

import android.content.Context;

public final class ValidatedContext {

    public final Context context;

    public ValidatedContext(Context context) {
        this.context = context;
    }
}
