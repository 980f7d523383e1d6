/*
 * Puts text on the system clipboard as a plain-text clip labeled "text", replacing whatever clip
 * was there before.
 */
package com.zallano.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Activity activity, CharSequence text) {
        final ClipData clip = ClipData.newPlainText("text", text);
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }
}
