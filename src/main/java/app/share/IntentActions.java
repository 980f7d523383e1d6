/*
 * Turns an action code into its intent action string: 1 gives preview, 2 direct and 3 content.
 */
package app.share;

public final class IntentActions {

    public static String actionFor(int action) {
        if (action == 1) {
            return "com.dropbox.android.intent.action.GET_PREVIEW";
        }
        if (action == 2) {
            return "com.dropbox.android.intent.action.GET_DIRECT";
        }
        if (action != 3) {
            // Any other code throws a NullPointerException.
            throw null;
        }
        return "com.dropbox.android.intent.action.GET_CONTENT";
    }
}
