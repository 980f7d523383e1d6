/*
 * Derives notification flags for a channel once, at construction, from its joined, archived and
 * model id fields, and answers two questions that pair channel state with a permission check
 * against the supplied store. All fields are final, so a changed channel needs a new instance.
 */
package app.notifications;

import android.content.Context;

import app.engine.Engine;
import app.model.Channel;
import app.permission.PermissionChecker;
import app.permission.rule.Action2;

import com.zallano.Twist;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationPolicy {

    public final Channel user;
    public final PermissionChecker<Action2> store;

    public final Engine app;
    public final boolean hasUnread;
    public final boolean isPremium;

    public final boolean isMuted;
    public final boolean playSound;
    public final boolean vibrate;
    public final boolean showBadge;

    public ConversationPolicy(
            Context context,
            PermissionChecker<Action2> store,
            Channel user
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.store = store;
        this.user = user;

        // The application context must be a Twist; any other Application type makes this cast
        // throw ClassCastException.
        app = ((Twist) context.getApplicationContext()).appComponent;


        // Example: joined true and archived false give shouldBadge true, so playSound, vibrate and
        // isMuted are true and showBadge is false; an archived channel flips all four.
        boolean shouldBadge = this.user.joined && !this.user.archived;
        this.showBadge = !shouldBadge;
        this.playSound = shouldBadge;
        this.vibrate = shouldBadge;
        this.isPremium = this.user.joined;
        this.isMuted = shouldBadge;
        this.hasUnread = this.user.modelId > 0L;
    }

    public final boolean canNotify() {
        return !this.user.archived && this.store.allows(Action2.Read.INSTANCE);
    }

    public final boolean hasUnreadItems() {
        return this.user.modelId > 0L && this.store.allows(Action2.Manage.INSTANCE);
    }
}
