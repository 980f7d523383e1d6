/*
 * Adds typing notification to the composer. Text edits that change the draft's text feed counts
 * into a TypingIndicatorHelper, whose listener passes the current draft to onTypingAction.
 * TypingReceiver handles "typing_changed" broadcasts that the subclass accepts through
 * shouldHandleTypingIntent, marks the listed users as typing and shows them in the holder's
 * typingView. bindHolder hands the receiver and its filter to a_2.a(appContext).a, and onDestroy
 * hands the receiver alone to the same chain.
 */
package com.zallano.ui.util.composer.core;

import app.common.ui.composer.ComposerOptions;
import app.common.ui.composer.TypingIndicatorHelper;
import app.common.markup.MarkupProcessor;
import app.common.model.DraftMessage;
import app.common.model.User;
import a.c.a.j_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.zallano.ui.util.composer.MessageComposer;

import f.p.h_2;
import f.r.a.a_2;

import i.g_2;
import i.l.c.i_2;

import java.util.Map;

public abstract class TypingNotifyComposer<H extends TypingNotifyComposer.TypingHolder> extends AutoCreateDraftComposer<H> {

    public final Context appContext;
    public final TypingReceiver typingReceiver;
    public final TypingIndicatorHelper typingIndicatorHelper;

    public i.l.b.b<? super DraftMessage, g_2> onTypingAction;

    public TypingNotifyComposer(
            Context context,
            h_2 lifecycle,
            long conversationId,
            j_2 glide,
            MarkupProcessor markupProcessor,
            Bundle savedInstanceState,
            ComposerOptions options
    ) {
        super(context, lifecycle, conversationId, glide, markupProcessor, savedInstanceState, options);

        this.appContext = context;
        this.typingReceiver = new TypingReceiver();
        this.typingIndicatorHelper = new TypingIndicatorHelper();
        // The listener ignores its counts and sends the current draft, if any, to the callback
        // stored by setOnTypingAction.
        this.typingIndicatorHelper.onTypingListener = (itemsCount, itemsRemoved) -> {
            final DraftMessage draft = getDraftProvider().getDraft();

            if (null != draft) {
                onTypingAction.a(draft);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        a_2.a(appContext).a(typingReceiver);
    }

    @Override
    public void bindHolder(H holder) {
        super.bindHolder(holder);

        a_2.a(appContext).a(typingReceiver, typingReceiver.createIntentFilter());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Typing is reported only when a draft exists and i_2.a(draft.text, s) is false; the
        // helper receives count first, then before.
        final DraftMessage draft = getDraftProvider().getDraft();
        if (null == draft) return;

        final boolean isTextChanged = !i_2.a(draft.text, s.toString());
        if (!isTextChanged) return;

        typingIndicatorHelper.onTextChanged(count, before);
    }

    /**
     * Called for each broadcast that has an action; returning false drops it before any typing
     * state changes.
     */
    public abstract boolean shouldHandleTypingIntent(Intent intent);

    /**
     * Empty interface to describe the holder type.
     */
    public interface TypingHolder extends AttachmentComposer.AttachmentHolder {

    }

    public final void setOnTypingAction(i.l.b.b<? super DraftMessage, g_2> onTypingAction) {
        this.onTypingAction = onTypingAction;
    }

    public final i.l.b.b<DraftMessage, g_2> getOnTypingAction() {
        return (i.l.b.b<DraftMessage, g_2>) onTypingAction;
    }

    /**
     * Inner receiver, so it reads the composer's users map, holder and typingIndicatorHelper
     * directly.
     */
    public final class TypingReceiver extends BroadcastReceiver {

        public final IntentFilter createIntentFilter() {
            return new IntentFilter("typing_changed");
        }

        /**
         * Needs a users map and a bound holder with a typingView, and casts the holder to
         * MessageComposer.MessageViewHolder; if any is missing, it returns without changes.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == intent.getAction()) return;
            if (!shouldHandleTypingIntent(intent)) return;

            final long[] selectedUsers = intent.getLongArrayExtra("extras.selected_users");
            final Map<Long, User> usersMap = getUsersMap();
            if (null == usersMap) return;

            final TypingHolder activeHolder = getHolder();
            if (null == activeHolder) return;
            final TextView typingView = ((MessageComposer.MessageViewHolder) activeHolder).typingView;
            if (null == typingView) return;

            // Any pending refresh Runnable is removed from typingView first, so only the display
            // rebuilt below remains scheduled by this path.
            final TypingIndicatorHelper helper = typingIndicatorHelper;
            final Runnable pendingRefresh = helper.pendingRefresh;
            if (null != pendingRefresh) {
                typingView.removeCallbacks(pendingRefresh);
                helper.pendingRefresh = null;
            }
            // Each listed user gets the same expiry: at time T, users 5 and 9 map to T+7000, and a
            // later broadcast for user 5 moves only that entry. Without a user list, the display
            // is still refreshed.
            if (null != selectedUsers) {
                // Typing state of the notified users expires after seven seconds.
                final long expiresAt = System.currentTimeMillis() + 7000L;
                for (long userId : selectedUsers) {
                    helper.typingUntil.put(userId, expiresAt);
                }
            }
            helper.showTypingUsers(typingView, usersMap);
        }
    }
}
