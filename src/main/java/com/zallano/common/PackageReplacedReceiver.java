/*
 * Reacts to the app being replaced by an update. On the first such broadcast for a given version
 * key, it marks that key in the "changes" preferences and reads a JSON string array from the
 * assets. It then builds a markdown-style changelog from that array, renders it through the shared
 * markup processor, and posts one auto-cancelling notification on the "promo" channel. getChanges
 * feeds getChangelog, whose text becomes the notification's expanded body. A read error or an
 * empty array ends the work silently, but only after the flag has already been written.
 */
package com.zallano.common;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;

import com.zallano.R;
import com.zallano.Twist;

import java.io.IOException;
import java.io.InputStream;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.markup.MarkupProcessor;

import app.notification.PendingIntentsKt;

/**
 * App has been updated ({@link Intent#ACTION_MY_PACKAGE_REPLACED}, which only this app receives).
 */
public class PackageReplacedReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        // Both guards drop null intents and any other action, so only a package replacement
        // reaches the preference logic.
        if (intent == null) return;
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) return;

        SharedPreferences preferences = context.getSharedPreferences("changes", Context.MODE_PRIVATE);
        // The flag is keyed by the app version, so the info is shown once per update.
        String key = String.valueOf(516);
        // getBoolean defaults to false, so a missing key means nothing has been shown yet for this
        // key.
        boolean shouldShowInfo = !preferences.getBoolean(key, false);

        if (shouldShowInfo) {
            // The flag is written before the changes are read, so a later broadcast with the same
            // key finds it set even if the read fails and nothing is posted.
            preferences.edit()
                       .putBoolean(key, true)
                       .apply();

            String[] changes = getChanges(context);
            // Null comes from getChanges when reading throws an IOException; that case and an
            // empty array both post nothing.
            if (changes == null || changes.length == 0) return;

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle("Twist has been updated \ud83d\udd25");
            style.setSummaryText("Twist v516");

            Resources.Theme theme = context.getTheme();
            // The changelog is processed with the context's theme, and the rendered result becomes
            // the big text shown when the notification is expanded.
            style.bigText(Twist.getMarkupProcessor()
                    .process(getChangelog(changes).toString(), theme, MarkupProcessor.DEFAULT)
                    .render());

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "promo");
            builder.setContentTitle("Twist has been updated \ud83d\udd25");
            builder.setContentText("Please open the app and perform auth to continue getting notifications!");
            builder.setStyle(style);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // The same Integer.MAX_VALUE is passed here and used as the notification id below.
            builder.setContentIntent(PendingIntentsKt.createHomeActivityPendingIntent(Integer.MAX_VALUE));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // Default sound, vibration and lights.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setSmallIcon(R.drawable.ic_notifications);
            builder.setColor(ContextCompat.getColor(context, R.color.notification));
            builder.setAutoCancel(true);

            // Posting with a fixed id replaces any earlier notification that has the same id
            // instead of adding a second one.
            NotificationManagerCompat.from(context).notify(Integer.MAX_VALUE, builder.build());
        }
    }

    /**
     * Starts with the auth reminder, then adds a blank line, a bold "Changes:" heading and one
     * prefixed line per entry; for example, ["A","B"] gives the reminder, the heading, then prefix
     * plus A, a newline, and prefix plus B.
     */
    private StringBuilder getChangelog(String[] changes) {
        StringBuilder sb = new StringBuilder("Please open the app and perform auth to continue getting notifications!");
        if (changes.length != 0) {
            sb.append("\n\n");
            sb.append("**Changes:**");
            sb.append('\n');
            for (int i = 0; i < changes.length; i++) {
                sb.append("\u0387 ");
                sb.append(changes[i]);
                // A newline is added only between entries, so the text ends on the last change
                // with no trailing break.
                if (i + 1 != changes.length) {
                    sb.append("\n");
                }
            }
        }
        return sb;
    }

    /**
     * Returns the parsed array, or null when opening or parsing the asset throws an IOException,
     * which is logged and not rethrown.
     */
    private String[] getChanges(Context context) {
        String[] changes = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("changes/changes.json");
            changes = Twist.getJsonMapper().readValue(is, String[].class);
        } catch (IOException e) {
            LoggerKt.error("ChangesUtils", "readChanges: " + e.getLocalizedMessage(), e);
        } finally {
            // Closing in finally releases the stream on both paths; a close failure is only
            // logged, and any array already parsed is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LoggerKt.error("ChangesUtils",
                            new StringBuilder("readChanges: ").append(e.getLocalizedMessage()).toString(), e);
                }
            }
        }
        return changes;
    }

}
