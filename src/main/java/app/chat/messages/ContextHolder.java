/*
 * Wraps a single Context in an immutable field so it can be passed around as one object.
 */
package app.chat.messages;

import android.content.Context;

/** Holds a context.
 */
public final class ContextHolder {

    public final
    Context context;

    /** Constructor. */
    public ContextHolder(Context context) {


        this.context = context;
    }
}
