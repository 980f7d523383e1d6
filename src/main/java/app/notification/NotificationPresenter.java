/*
 * Turns native notifications into Android system notifications and posts or cancels them through
 * NotificationManagerCompat. It reads the entities to show from a NotificationCache, which must be
 * assigned to storage before any rendering method runs. Comment and message bodies are rendered
 * through the markup processor, with the cache's resolved references for that workspace and the
 * current user id from the session. When a body is empty, the cache's attachment-name text is used
 * instead. Posting goes through notifySafely, which logs failures instead of throwing. Several
 * one-line methods near the end only forward to other members under other names.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.avatars.AvatarPresets;
import app.entity.NativeNotification;
import app.util.AppHelpers;
import app.markdown.MarkupProcessor;
import app.model.Comment;
import app.model.LinkType;
import app.model.Message2;
import app.model.SystemMessage;
import app.model.User2;
import app.onboarding.SessionStorage;

import com.zallano.R;
import com.zallano.engine.notification.NotificationBroadcastReceiver;

import java.util.Map;
import java.util.Objects;

import androidx.appcompat.view.ContextThemeWrapper;

import kotlin.jvm.internal.Intrinsics;

import text.reference.ReferenceProviders;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;

import kotlin.Pair;
import kotlin.Unit;

import app.AppLog;

/**
 * This object is responsible for presenting notification to user.
 */
public final class NotificationPresenter {

    /**
     * This object keeps reference to all required data sets which are used to
     * present a notification.
     */
    public NotificationCache storage;

    /**
     * Session storage providing the current user id.
     */
    public final SessionStorage repository;

    /**
     * Markup processor instance used to parse comments and messages.
     */
    public final MarkupProcessor markupProcessor;

    /**
     * Reference providers keyed by link type.
     */
    public final Map<LinkType, ReferenceProviders> referenceProviders;

    /**
     * {@link ContextThemeWrapper} loaded from provided context object.
     */
    public final ContextThemeWrapper context;

    /**
     * Notification manager used to post and cancel notifications.
     */
    public final NotificationManagerCompat notificationManager;

    /**
     * Helper object used to build notifications.
     */
    public final NotificationFactory notificationBuilderHelper;

    /**
     * Color applied to the prefix of notification text.
     */
    public final int accentColor;

    /**
     * storage is not set here; it stays null until assigned, and getStorage throws until then.
     */
    @SuppressWarnings("WeakerAccess")
    public NotificationPresenter(final Context context, final SessionStorage repository, final MarkupProcessor markupProcessor, final Map<LinkType, ? extends ReferenceProviders> referenceProviders) {
        Intrinsics.checkNotNullParameter(markupProcessor, "markupProcessor");
        this.repository = repository;
        this.markupProcessor = markupProcessor;
        this.referenceProviders = (Map<LinkType, ReferenceProviders>) referenceProviders;
        // Wrapping the context in the app theme lets rendered text and notification styling
        // resolve theme attributes even from a non-activity context.
        this.context = new ContextThemeWrapper(context, R.style.Theme_Twist);
        this.notificationManager = NotificationManagerCompat.from(this.context);
        this.notificationBuilderHelper = new NotificationFactory(this.context);
        // A fixed ARGB value, opaque black, used as the colour of every prefix span.
        this.accentColor = 0xFF000000;
    }

    public void cancel(final int notificationId) {
        notificationManager.cancel(null, notificationId);
    }

    @NonNull
    public SpannedString withPrefix(@Nullable final String prefix, @NonNull final CharSequence message) {
        // Example: prefix "Team" and message "hi" give "Team: hi", with the colour span covering
        // offsets 0 to 6 and so only "Team: ".
        final var sb = new SpannableStringBuilder();
        if (prefix != null) {
            sb.append(Intrinsics.stringPlus(prefix, ": "));
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from spreading onto the message appended
            // next; the result is then frozen as an immutable SpannedString.
            sb.setSpan(new ForegroundColorSpan(this.accentColor), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.append(message);
        return new SpannedString(sb);
    }

    public void showGeneralNotification(@NonNull final String title, @NonNull final String body) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        final var factory = this.notificationBuilderHelper;
        // The value -2 is used as the home-intent code, the delete-intent extra, the broadcast
        // request code and the notification id, so each new general notification replaces the
        // previous one.
        final var pi = PendingIntentsKt.createHomeActivityPendingIntent(-2);
        final Uri defaultUri = NotificationGroups.defaultSoundUri;
        // build notification
        final var builder = new Builder(factory.context, "com.zallano.notification.general");
        factory.applyBaseStyle(builder);
        factory.applyAlertBehavior(builder, false, true, true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setContentIntent(pi);
        // When the user dismisses the notification, the broadcast receiver is told which
        // notification was deleted through the id extra.
        final var deleteIntent = new Intent(factory.context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("com.zallano.action.NOTIFICATION_DELETED");
        deleteIntent.putExtra("extras.notification_id", -2);
        // FLAG_UPDATE_CURRENT reuses any existing intent with request code -2 and replaces its
        // extras; FLAG_IMMUTABLE is required for pending intents on newer Android versions.
        builder.setDeleteIntent(PendingIntent.getBroadcast(factory.context, -2, deleteIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // issue notification
        this.notifySafely(-2, builder.build());
    }

    @NonNull
    public Pair<String, Avatar> resolveSender(@NonNull SystemMessage sm, @NonNull User2 user) {
        // A user-mask system message with both a poster name and an avatar URL is shown under that
        // name and avatar; otherwise the member's short name and member avatar are used.
        if (AppHelpers.isUserMaskMessage(sm) == true && sm.poster != null && sm.avatarUrl != null) {
            return new Pair<>(sm.poster, AvatarPresets.fromUrl(sm.poster, sm.avatarUrl));
        } else {
            return new Pair<>(user.shortName, AvatarPresets.fromMember(user));
        }
    }

    public boolean hasSound(@NonNull NativeNotification nn) {
        // True only for a non-null, non-empty sound value.
        return nn.sound != null && nn.sound.isEmpty() == false;
    }

    @Nullable
    public CharSequence renderComment(@NonNull Comment comment) {
        // A null content is treated as empty, matching the cache, which stores attachment-name
        // text for both null and empty content.
        final var content = Objects.requireNonNullElse(comment.content, "");
        final var references = getStorage().getReferences(comment.workspaceId);
        // Empty content returns the attachment-name text stored by the cache, or null if none was
        // stored for that id.
        if (content.isEmpty() == true) {
            return getStorage().commentTexts.get(comment.id);
        } else {
            final var theme = this.context.getTheme();
            return this.markupProcessor.render(content, theme, mb -> {
                mb.reset();
                // The builder is reset before each render, then given this workspace's references
                // and the current user id, so that references in the text can be resolved.
                mb.appendReferences(this.referenceProviders, references, this.repository.getUserId());
                return Unit.INSTANCE;
            }).build();
        }
    }

    @Nullable
    public CharSequence renderMessage(@NonNull Message2 message) {
        final var content = Objects.requireNonNullElse(message.content, "");
        final var references = getStorage().getReferences(message.workspaceId);
        if (content.isEmpty() == true) {
            return getStorage().messageTexts.get(message.id);
        } else {
            final var theme = this.context.getTheme();
            return this.markupProcessor.render(content, theme, mb -> {
                mb.reset();
                mb.appendReferences(this.referenceProviders, references, this.repository.getUserId());
                return Unit.INSTANCE;
            }).build();
        }
    }

    @NonNull
    public NotificationCache getStorage() {
        // Reading storage before it is assigned throws UninitializedPropertyAccessException.
        if (this.storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storage");
            // The call above always throws; this throw only lets Java see that the branch does not
            // fall through.
            throw null;
        } else {
            return this.storage;
        }
    }

    // The names NativeNotificationManager calls the members above by.
    public boolean hasText(@NonNull NativeNotification nn) { return hasSound(nn); }

    public SpannedString buildSpannedText(@Nullable String prefix, CharSequence message) { return withPrefix(prefix, message); }

    public CharSequence renderCommentText(@NonNull Comment comment) { return renderComment(comment); }

    public CharSequence renderMessageText(@NonNull Message2 message) { return renderMessage(message); }

    public void cancelNotification(int notificationId) { cancel(notificationId); }

    /**
     * Any exception from posting is logged and swallowed, so a failed notification does not stop
     * the caller's notification flow.
     */
    public void notifySafely(final int notificationId, @NonNull final Notification notification) {
        try {
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            AppLog.error("NotificationManager", Intrinsics.stringPlus("notify: ", e.getLocalizedMessage()), e);
        }
    }
}
