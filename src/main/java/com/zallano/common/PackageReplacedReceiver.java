package com.zallano.common;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.support.v4.media.MediaStringBuilder;

import com.zallano.R;
import com.zallano.Twist;

import java.io.IOException;
import java.io.InputStream;

import app.Logger;

import app.markdown.MarkupProcessor;

import app.notification.PendingIntentsKt;

import v2.BigTextStyle;
import v2.NotificationBuilder;
import v2.NotificationManagerCompat;

import w2.Colors;

/**
 * App has been updated ({@link Intent#ACTION_PACKAGE_REPLACED}).
 */
public class PackageReplacedReceiver extends BroadcastReceiver {

    /**
     * Shows one notification per app version, with the bundled change list, after this app is
     * replaced by an update.
     */
    @Override public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) return;
        // ACTION_PACKAGE_REPLACED arrives for every updated package, so the data URI must match
        // this app's own package.
        if (!"package:com.zallano".equals(intent.getDataString())) {
            //
            // This is NOT our app.
            //
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("changes", Context.MODE_PRIVATE);
        // The flag is keyed by the app version, so the info is shown once per update.
        String key = String.valueOf(516);
        // A missing key reads as false, so the first broadcast after an update shows the info.
        boolean shouldShowInfo = !preferences.getBoolean(key, false);

        if (shouldShowInfo) {
            // The flag is saved before the change list is read, so a missing or empty change list
            // still marks this version as handled and is never retried.
            preferences.edit()
                       .putBoolean(key, true)
                       .apply();

            String[] changes = getChanges(context);
            // Null when the asset could not be read.
            if (changes == null || changes.length == 0) return;

            BigTextStyle style = new BigTextStyle();
            style.bigContentTitle = NotificationBuilder.limitCharSequenceLength("Twist has been updated \ud83d\udd25");
            style.summaryText = NotificationBuilder.limitCharSequenceLength("Twist v516");
            style.summaryTextSet = true;

            Resources.Theme theme = context.getTheme();
            style.bigText(Twist.getRealtimeClient()
                    .process(getChangelog(changes).toString(), theme, MarkupProcessor.DEFAULT)
                    .render());

            NotificationBuilder builder = new NotificationBuilder(context, null);
            builder.setContentTitle("Twist has been updated \ud83d\udd25");
            builder.setContentText("Please open the app and perform auth to continue getting notifications!");
            // Attaches the style only once and links it back to the builder in both directions.
            if (builder.style != style) {
                builder.style = style;
                style.setBuilder(builder);
            }
            builder.priority = 0;
            builder.channelId = "promo";
            // The same id is used for the notification, so a repeat replaces the earlier one
            // instead of stacking.
            builder.contentIntent = PendingIntentsKt.createHomeActivityPendingIntent(Integer.MAX_VALUE);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // -1 is DEFAULT_ALL: default sound, vibration and lights.
            builder.setDefaults(-1);
            builder.notification.icon = R.drawable.ic_notifications;
            builder.color = Colors.Compat.getColor(context, R.color.notification);
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

            new NotificationManagerCompat(context).notify(Integer.MAX_VALUE, builder.build());
        }
    }

    /**
     * For ["A", "B"] this gives the auth message, a blank line, "**Changes:**", then one marked
     * line each for A and B, with no trailing newline.
     */
    private StringBuilder getChangelog(String[] changes) {
        StringBuilder sb = MediaStringBuilder.start("Please open the app and perform auth to continue getting notifications!");
        if (changes.length != 0) {
            sb.append("\n\n");
            sb.append("**Changes:**");
            sb.append('\n');
            for (int i = 0; i < changes.length; i++) {
                sb.append("\u0387 ");
                sb.append(changes[i]);
                if (i + 1 != changes.length) {
                    sb.append("\n");
                }
            }
        }
        return sb;
    }

    /**
     * Returns null if the asset cannot be opened or parsed. A failure to close is only logged and
     * does not discard parsed changes.
     */
    private String[] getChanges(Context context) {
        String[] changes = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("changes/changes.json");
            changes = Twist.getJsonMapper().readValue(is, String[].class);
        } catch (IOException e) {
            Logger.error("ChangesUtils", "readChanges: " + e.getLocalizedMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error("ChangesUtils",
                            MediaStringBuilder.start("readChanges: ").append(e.getLocalizedMessage()).toString(), e);
                }
            }
        }
        return changes;
    }

}
