/*
 * Builds Android notifications with the compat builder. createBuilder and createBuilderFromLatest
 * open a builder on the channel id that NotificationGroups derives, and attach a delete broadcast
 * keyed by a notification or group id. buildNotification and buildMessagingNotification then apply
 * one shared sequence before building: applyBaseStyle, applyAlertBehavior, a content style, an
 * optional reply action from addReplyAction, and a timestamp from setWhen. The reply input spec,
 * avatar size and accent color are read from resources once in the constructor and reused for
 * every notification.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.zallano.R;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.entity.GroupNotification;
import app.entity.NativeNotification;
import com.zallano.util.AvatarUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import androidx.core.app.NotificationCompat.MessagingStyle;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;

public final class NotificationFactory {
public final Context context;
/**
 * Large-icon edge in pixels, passed to AvatarUtils for every notification this factory builds.
 */
public final int avatarSize;
public final int accentColor;
/**
 * Reply input spec with result key "extras.quick_reply_text", so typed reply text comes back under
 * that key. addReplyAction attaches this one spec to every reply action.
 */
public final RemoteInput replyAction;

/**
 * Resources are resolved only here, so a changed dimen, color or reply hint reaches only factories
 * constructed afterwards.
 */
public NotificationFactory(Context context) {
        this.context = context;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.native_notification_avatar_size);
        this.accentColor = androidx.core.content.ContextCompat.getColor(context, R.color.notification);

        // Build RemoteInput spec
        HashSet<String> mimeTypes = new HashSet<>();
        Bundle extras = new Bundle();
        String label = context.getString(R.string.notification_reply_hint);
        // The builder's default allows free-form text, which is why addReplyAction always files
        // this input with the regular inputs.
        this.replyAction = new RemoteInput.Builder("extras.quick_reply_text").setLabel(label).addExtras(extras).build();
        }

/**
 * The second builder argument is the channel id. For example, a "message_added" notification in
 * workspace 42 gets "com.zallano.notification.workspace.42.2.conversation".
 */
public final androidx.core.app.NotificationCompat.Builder createBuilder(final NativeNotification nativeNotification) {
final androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder = new androidx.core.app.NotificationCompat.Builder(
this.context,
NotificationGroups.groupIdFor(nativeNotification)
);

int id = nativeNotification.id;
Context context = this.context;
Intrinsics.checkNotNullParameter(context, "context");
android.content.Intent intent = new android.content.Intent(context, com.zallano.engine.notification.NotificationBroadcastReceiver.class);
intent.setAction("com.zallano.action.NOTIFICATION_DELETED");
intent.putExtra("extras.notification_id", id);
// The notification id doubles as request code, so each id gets its own delete PendingIntent.
// FLAG_UPDATE_CURRENT rewrites the extra if that code is reused.
int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
android.app.PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);
Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(\n          \u2026.FLAG_IMMUTABLE\n        )");
nativeNotificationBuilder.setDeleteIntent(pendingIntent);

return nativeNotificationBuilder;
}

/**
 * Like createBuilder, but for a group: the channel follows the group's last item, while the delete
 * intent carries the group's own id, so dismissal reports the group id rather than the item's.
 */
public final androidx.core.app.NotificationCompat.Builder createBuilderFromLatest(final GroupNotification group) {
Context context = this.context;
Uri defaultSoundUri = NotificationGroups.defaultSoundUri;
NativeNotification lastNotification = group.getLastItem();

// A null last item stops here with NullPointerException before any builder is made.
Intrinsics.checkNotNullExpressionValue(lastNotification, "lastNotification");
androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, NotificationGroups.groupIdFor(lastNotification));

int id = group.id;
Context context2 = this.context;
Intrinsics.checkNotNullParameter(context2, "context");
android.content.Intent intent = new android.content.Intent(context2, com.zallano.engine.notification.NotificationBroadcastReceiver.class);
intent.setAction("com.zallano.action.NOTIFICATION_DELETED");
intent.putExtra("extras.notification_id", id);
int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
android.app.PendingIntent pendingIntent = PendingIntent.getBroadcast(context2, id, intent, flags);
Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(\n          \u2026.FLAG_IMMUTABLE\n        )");
nativeNotificationBuilder.setDeleteIntent(pendingIntent);

return nativeNotificationBuilder;
}

// The last argument is a bit mask of parameters that take their default values.
public static Notification buildNotification(
        NotificationFactory notificationFactory, NativeNotification nativeNotification, PendingIntent contentIntent, CharSequence title, CharSequence text, CharSequence bigTitle, CharSequence bigText,
        String summary, Avatar avatar, long when, int priority, boolean onlyAlertOnce, boolean playSound, boolean vibrate, PendingIntent replyIntent, int defaultArgsMask) {
    // Only bits 16, 32, 64, 256 and 8192 are read; every other parameter is used as passed. For
    // example, mask 48 (16|32) makes the expanded title and text reuse title and text, while the
    // summary, when and reply intent stay as given.
    CharSequence styleTitle = (defaultArgsMask & 16) != 0 ? title : bigTitle;
    CharSequence styleText = (defaultArgsMask & 32) != 0 ? text : bigText;
    String styleSummary = (defaultArgsMask & 64) != 0 ? null : summary;
    // A defaulted when of 0 makes setWhen below change nothing, so the builder keeps its own time
    // settings.
    long whenOrDefault = (defaultArgsMask & 256) != 0 ? 0 : when;
    PendingIntent replyIntentOrDefault = (defaultArgsMask & 8192) != 0 ? null : replyIntent;
    Objects.requireNonNull(notificationFactory);
    androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder = notificationFactory.createBuilder(nativeNotification);
    notificationFactory.applyBaseStyle(nativeNotificationBuilder);
    notificationFactory.applyAlertBehavior(nativeNotificationBuilder, onlyAlertOnce, playSound, vibrate);
    // The big-text style is applied only when both the expanded title and text are non-null.
    // Otherwise only the collapsed title and text set below are shown.
    if (styleTitle != null && styleText != null) {
        androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(styleTitle);
        bigTextStyle.bigText(styleText);
        if (styleSummary != null) {
            bigTextStyle.setSummaryText(styleSummary);
        }
        nativeNotificationBuilder.setStyle(bigTextStyle);
    }
    nativeNotificationBuilder.setLargeIcon(AvatarUtils.getAvatarBitmap(avatar, notificationFactory.context, notificationFactory.avatarSize));
    // With the 8192 bit set the reply intent is null, and addReplyAction adds no button.
    notificationFactory.addReplyAction(nativeNotificationBuilder, replyIntentOrDefault);
    notificationFactory.setWhen(nativeNotificationBuilder, whenOrDefault);
    nativeNotificationBuilder.setPriority(priority);
    nativeNotificationBuilder.setContentTitle(title);
    nativeNotificationBuilder.setContentText(text);
    nativeNotificationBuilder.setContentIntent(contentIntent);
    Notification build = nativeNotificationBuilder.build();
    Intrinsics.checkNotNullExpressionValue(build, "nativeNotification.build\u2026(intent)\n        .build()");
    return build;
}

/**
 * Turns a builder the caller supplies into a conversation notification: MessagingStyle lists the
 * non-null messages, an optional bubble opens bubbleIntent, and the shortcut id ties it to a
 * conversation shortcut. Unlike buildNotification, nothing here has a mask default, though a when
 * of 0 or less still leaves the builder's time untouched.
 */
public final Notification buildMessagingNotification(
        androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder,
        PendingIntent contentIntent,
        String shortcutId,
        Person user,
        CharSequence conversationTitle,
        List<MessagingStyle.Message> messages,
        boolean isGroupConversation,
        PendingIntent bubbleIntent, long when,
        int priority,
        boolean onlyAlertOnce,
        boolean playSound,
        boolean vibrate,
        PendingIntent replyIntent) {

applyBaseStyle(nativeNotificationBuilder);
applyAlertBehavior(nativeNotificationBuilder, onlyAlertOnce, playSound, vibrate);

// The Person passed here is the one MessagingStyle treats as the local user, so messages from that
// Person render as the user's own.
MessagingStyle messagingStyle = new MessagingStyle(user);
for (MessagingStyle.Message message : messages) {
        if (message != null) {
        // addMessage keeps at most the 25 latest messages
        messagingStyle.addMessage(message);
        }
        }
        messagingStyle.setConversationTitle(conversationTitle);
        messagingStyle.setGroupConversation(isGroupConversation);

        nativeNotificationBuilder.setStyle(messagingStyle);

        Context context = this.context;
        // A bubble is attached only when bubbleIntent is non-null; the launcher icon is its icon.
        if (bubbleIntent != null) {
        if (context == null) {
        throw new IllegalArgumentException("Context must not be null.");
        }
        IconCompat iConCompat = IconCompat.createWithResource(context.getResources(), context.getPackageName(),
        R.drawable.ic_launcher);

        // Integer.MAX_VALUE asks for the tallest expanded bubble the system will allow.
        androidx.core.app.NotificationCompat.BubbleMetadata bubbleMetadata = new androidx.core.app.NotificationCompat.BubbleMetadata.Builder(bubbleIntent, iConCompat)
        .setDesiredHeight(Integer.MAX_VALUE).build();

        nativeNotificationBuilder.setBubbleMetadata(bubbleMetadata);
        }

        addReplyAction(nativeNotificationBuilder, replyIntent);
        setWhen(nativeNotificationBuilder, when);

        nativeNotificationBuilder.setShortcutId(shortcutId);
        nativeNotificationBuilder.setPriority(priority);
        nativeNotificationBuilder.setContentIntent(contentIntent);

        Notification notification = nativeNotificationBuilder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "builder\n        .setComm\u2026(intent)\n        .build()");
        return notification;
        }

/**
 * Settings every notification from this factory shares: accent color, the message category, the
 * app's small icon, and auto-cancel so a tap dismisses it. It returns the same builder for
 * chaining.
 */
public final androidx.core.app.NotificationCompat.Builder applyBaseStyle(final androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder) {
nativeNotificationBuilder.setColor(this.accentColor);
nativeNotificationBuilder.setCategory("msg");
nativeNotificationBuilder.setAutoCancel(true);
nativeNotificationBuilder.setSmallIcon(R.drawable.ic_notifications);
return nativeNotificationBuilder;
}

/**
 * On Android O and later, sound and vibration belong to the channel, so only onlyAlertOnce is
 * applied and playSound and vibrate are ignored. Below O, the flags choose the defaults instead of
 * calling setOnlyAlertOnce.
 */
public final androidx.core.app.NotificationCompat.Builder applyAlertBehavior(
final androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder,
final boolean onlyAlertOnce,
final boolean playSound,
final boolean vibrate) {
// Below O, for example, playSound=true, vibrate=false, onlyAlertOnce=false reaches the
// DEFAULT_SOUND branch with the notification ringtone. onlyAlertOnce=true, or both sound and
// vibrate false, keeps only lights, because && binds tighter than ||.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
nativeNotificationBuilder.setOnlyAlertOnce(onlyAlertOnce);
} else if (onlyAlertOnce
|| !playSound
&& !vibrate) {
nativeNotificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
} else if (playSound
&& vibrate) {
nativeNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
nativeNotificationBuilder.setSound(NotificationGroups.defaultSoundUri);
} else if (playSound) {
nativeNotificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
nativeNotificationBuilder.setSound(NotificationGroups.defaultSoundUri);
} else if (vibrate) {
nativeNotificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
}

return nativeNotificationBuilder;
}

/**
 * A reply button is added only when a reply intent is given and the device runs Android N or
 * later, where inline replies exist. Otherwise the builder comes back unchanged.
 */
public final androidx.core.app.NotificationCompat.Builder addReplyAction(
final androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder,
final PendingIntent pendingIntent) {
if (pendingIntent != null
&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String replyButton = context.getString(R.string.notification_reply_button);
        IconCompat icon = IconCompat.createWithResource(null, "", R.drawable.ic_content_send);


        Bundle bundle = new Bundle();
        CharSequence title = replyButton;
        RemoteInput remoteInput = this.replyAction;
        ArrayList inputs = new ArrayList();
        if (remoteInput != null) {
                inputs.add(remoteInput);
            }

        ArrayList dataOnlyInputs = new ArrayList();
        ArrayList regularInputs = new ArrayList();
        Iterator it = inputs.iterator();
        while (it.hasNext()) {
            RemoteInput input = (RemoteInput) it.next();
            boolean dataOnly = false;
            // An input counts as data-only only when it refuses free-form text, offers no choices
            // and accepts at least one data type. The constructor's spec allows free-form text, so
            // it is always regular.
            if (!input.getAllowFreeFormInput()) {
                CharSequence[] choices = input.getChoices();
                if ((choices == null || choices.length == 0)) {
                    Set allowedDataTypes = input.getAllowedDataTypes();
                    if (allowedDataTypes != null && !allowedDataTypes.isEmpty()) {
                        dataOnly = true;
                    }
                }
            }
            if (dataOnly) {
                dataOnlyInputs.add(input);
            } else {
                regularInputs.add(input);
            }
        }
        RemoteInput[] regularArray = null;
        // An empty group becomes a null array rather than an empty one.
        RemoteInput[] dataOnlyArray = dataOnlyInputs.isEmpty() ? null : (RemoteInput[]) dataOnlyInputs.toArray(new RemoteInput[dataOnlyInputs.size()]);
        if (!regularInputs.isEmpty()) {
            regularArray = (RemoteInput[]) regularInputs.toArray(new RemoteInput[regularInputs.size()]);
        }

        // Create Android Backport NotificationCompat Reply Action
        // The action's builder takes the regular inputs first and then the data-only ones (generated replies allowed,
        // no semantic action, shows its UI, not contextual: the builder's defaults).
        androidx.core.app.NotificationCompat.Action.Builder actionBuilder = new androidx.core.app.NotificationCompat.Action.Builder(icon, title, pendingIntent).addExtras(bundle);
        // Null groups are skipped, so with the single constructor-built spec exactly one remote
        // input is added.
        for (RemoteInput[] group : new RemoteInput[][]{regularArray, dataOnlyArray}) {
            if (group != null) for (RemoteInput input : group) actionBuilder.addRemoteInput(input);
        }
        nativeNotificationBuilder.addAction(actionBuilder.build());
        }

return nativeNotificationBuilder;
}

/**
 * Only a positive time is set, and it is then shown. Zero or negative, such as buildNotification's
 * masked default, leaves the builder's when and show-when as they were.
 */
public final androidx.core.app.NotificationCompat.Builder setWhen(final androidx.core.app.NotificationCompat.Builder nativeNotificationBuilder, final long timeMillis) {
if (timeMillis > 0) {
nativeNotificationBuilder.setWhen(timeMillis);
nativeNotificationBuilder.setShowWhen(true);
}

return nativeNotificationBuilder;
}
        }
