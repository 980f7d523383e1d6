package com.zallano.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zallano.Twist;

public class TodoistUtils {

    /**
     * Null until the first openInTodoist call in this process. Volatile, so other threads see the
     * value once it is written.
     */
    public static volatile Boolean sHasTodoist = null;

    public static boolean isTodoistInstalled() {
        final PackageManager pm = Twist.getContext()
                                       .getPackageManager();

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.todoist", 0);
        } catch (PackageManager.NameNotFoundException ignore) {}

        // A missing package gives false, and so does a versionCode below 1001.
        return null != info && info.versionCode >= 1001;
    }

    public static void openInTodoist(Context ctx,
                                     CharSequence title,
                                     String url) {
        // A stored true is confirmed before use. A stored false or no value triggers a fresh
        // check, saved back. Once set, the field skips this block for the life of the process.
        if (sHasTodoist == null) {
            final SharedPreferences prefs = Twist.getContext()
                                                 .getSharedPreferences(
                                                     "todoist",
                                                     Context.MODE_PRIVATE);

            if (prefs.contains("has_todoist")) {
                sHasTodoist = prefs.getBoolean("has_todoist", false);
            }

            if (sHasTodoist == null || !sHasTodoist) {
                sHasTodoist = isTodoistInstalled();

                prefs.edit()
                     .putBoolean("has_todoist", sHasTodoist)
                     .apply();
            }
        }

        final Intent intent;
        // A cached true is still checked against the package here, so an app removed since then
        // opens the store page. A cached false goes straight to the store page for the rest of the
        // process.
        if (sHasTodoist && isTodoistInstalled()) {
            // Builds a Markdown-style link with the title's parentheses turned into square
            // brackets. Example: title "Plan (v2)" and url u give "[Plan [v2]](u)", which is then
            // form-encoded into content.
            final String taskContent = "[" +
                title.toString()
                     .replaceAll("\\(", "\\[")
                     .replaceAll("\\)", "\\]") +
                "](" + url + ")";
            final Uri todoistLink = Uri.parse(
                "todoist://addtask?content=" + StringUtils.urlEncode(taskContent));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(todoistLink);
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                           Uri.parse(
                               "https://play.google.com/store/apps/details" +
                                   "?id=com.todoist"));
        }

        // If no activity handles the intent, ActivityNotFoundException is thrown and not caught
        // here.
        ctx.startActivity(intent);
    }
}
