/*
 * Collects the actions a toolbar fragment offers on a conversation view: copying links and text,
 * opening the router or a user's details, showing dialogs, sending reactions and logging events.
 * The public workspaceId, threadId, postId, commentId and parentId fields all start at -1 and are
 * read whenever an action runs, so any link or call made before they are set carries -1. Work that
 * needs a SyncService or AnalyticsManager is wrapped in a Kotlin function object and handed to the
 * fragment's helper, which supplies that receiver later. The function objects read the fields at
 * that moment, not when they are queued.
 */
package com.zallano.ui.fragments;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.android.material.snackbar.Snackbar;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.base.BaseUser;
import app.dialogs.RecipientPickerDialog;
import app.model.Channel;
import app.model.Recipient;
import app.model.User2;
import app.onboarding.SessionStorage;
import app.sync.SyncService;
import app.ui.base2.ToolbarFragment;
import app.ui.common.FeedbackHelper;
import app.util2.ToolbarUtils;
import app.util2.TwistUrls;
import app.util4.CommonUtils;
import app.viewmodel.AttachmentUrlViewModel;
import com.zallano.ui.activities.RouterActivity;
import com.zallano.ui.activities.UserDetailActivity;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.HashMap;
import java.util.Map;

public final class ConversationActions {

    public final ToolbarFragment fragment;
    public final SessionStorage settings;
    /**
     * The AttachmentUrlViewModel is created on first use. The store supplier and the factory
     * supplier both take their owner from the same FragmentSupplier, so the view model lives in
     * the fragment's own ViewModelStore.
     */
    public final Lazy viewModel;
    public long parentId;
    public long workspaceId;
    public long threadId;
    public long postId;
    public long commentId;
    public Channel sharedState;

    public ConversationActions(ToolbarFragment fragment, SessionStorage sessionStorage) {
        this.fragment = fragment;
        this.settings = sessionStorage;
        FragmentSupplier ownerProducer = new FragmentSupplier(fragment);
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(AttachmentUrlViewModel.class),
                new ViewModelStoreSupplier(ownerProducer), new
                        ViewModelFactorySupplier(ownerProducer, fragment));

        // -1 marks each id as not yet set; copyLink treats a commentId of -1 as no comment.
        this.parentId = -1L;
        this.workspaceId = -1L;
        this.threadId = -1L;
        this.postId = -1L;
        this.commentId = -1L;
    }

    // Bit 1 of flags resets commentId to its default, bit 2 resets url.
    public static void copyLink(ConversationActions conversationActions, long commentId, String url, int flags) {
        if ((flags & 1) != 0) {
            commentId = -1;
        }

        if ((flags & 2) != 0) {
            url = null;
        }

        // With no url left, a commentId of -1 gives the channel link from buildLink, and any other
        // id gives a comment link built from the current workspace, thread and post. Example:
        // flags 3 clears both, so the channel link is copied; flags 0 with a non-null url copies
        // that url unchanged.
        if (url == null) {
            if (commentId == -1) {
                url = conversationActions.buildLink();
            } else {
                long postId = conversationActions.postId;
                long threadId = conversationActions.threadId;
                url = TwistUrls.buildUrl(conversationActions.workspaceId, threadId, postId, commentId, 0L, 0L);
            }
        }

        CommonUtils.copyToClipboard(conversationActions.fragment.requireActivity(), url);
        FeedbackHelper.showFragmentToastResWithDuration(conversationActions.fragment, com.zallano.R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG);
    }

    // Bit 1 of flags resets threadId to null, bit 2 resets commentId.
    public static void openRouter(ConversationActions conversationActions, Long threadId, Long commentId, int flags) {
        if ((flags & 1) != 0) {
            threadId = null;
        }

        if ((flags & 2) != 0) {
            commentId = null;
        }

        // workspaceId always comes from the field, while threadId and commentId are the caller's
        // values after the flag resets, so either may be null.
        Intent intent = RouterActivity.createIntent(conversationActions.getContext(), ToolbarUtils.buildRoute(conversationActions.workspaceId, threadId, commentId));
        conversationActions.fragment.startActivity(intent);
    }

    public final Context getContext() {
        return this.fragment.requireContext();
    }

    public final FragmentManager getChildFragmentManager() {
        FragmentManager manager = this.fragment.getChildFragmentManager();
        // Fails fast with a null check instead of handing a null manager to the dialogs shown
        // through this method.
        Intrinsics.checkNotNullExpressionValue(manager, "fragment.childFragmentManager");
        return manager;
    }

    /**
     * The argument order is postId, threadId, workspaceId, the reverse of the order copyLink uses
     * for comment links.
     */
    public final String buildLink() {
        return TwistUrls.buildChannelUrl(this.postId, this.threadId, this.workspaceId);
    }

    /**
     * A null reaction fails the parameter check before anything is queued. The reaction itself is
     * sent later, when the helper runs the SendReaction object.
     */
    public final void sendReaction(long commentId, String reaction) {
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        runAction(new SendReaction(commentId, reaction));
    }

    /**
     * The action is wrapped in a DraftActionCallback and handed to the fragment's helper, which is
     * what later calls it with a SyncService.
     */
    public final void runAction(final Function1<? super SyncService, Unit> action) {
        ToolbarFragment fragment = this.fragment;
        fragment.helper.execute(new DraftActionCallback(action, 0));
    }

    /**
     * A null modelName picks the plain dialog for the type; otherwise the variant that also takes
     * the model name is used.
     */
    public final void showConfirmation(int type, String modelName) {
        if (modelName == null) {
            ConfirmationDialog.newInstance(type).show(getChildFragmentManager(), null);
        } else {
            ConfirmationDialog.newInstanceWithModelName(type, modelName).show(getChildFragmentManager(), null);
        }
    }

    /**
     * Does nothing when either argument is null. The users map is copied into a new HashMap before
     * it goes to the dialog, so later changes to the caller's map do not reach it.
     */
    public final void showMoveDialog(Recipient[] oldRecipients, Map<Long, ? extends User2> users) {
        if (oldRecipients == null) {
            return;
        }
        if (users == null) {
            return;
        }
        RecipientPickerDialog.newInstance(oldRecipients, new HashMap<>(users)).show(getChildFragmentManager(), null);
    }

    /**
     * A user who is found in the map and marked restricted blocks navigation. A missing map or an
     * unknown userId still opens the detail screen, with parentId and workspaceId taken from the
     * fields.
     */
    public final void openUserDetail(long userId, Map<Long, ? extends User2> users) {
        BaseUser user = users == null ? null : (BaseUser) users.get(Long.valueOf(userId));
        if (user != null && user.restricted) {
            return;
        }

        Intent intent = UserDetailActivity.IntentBuilder.newIntent(getContext(), this.parentId, this.workspaceId, userId);
        this.fragment.startActivity(intent);
    }

    /**
     * Runs on the SyncService receiver and reads workspaceId, threadId, postId and parentId from
     * the enclosing instance at call time, so it uses whatever those fields hold when the helper
     * runs it. Only commentId and reaction are fixed when it is built.
     */
    private final class SendReaction extends Lambda implements Function1 {
        private final long commentId;
        private final String reaction;

        @Override
        public Object invoke(Object receiver) {
            SyncService runAction = (SyncService) receiver;
            Intrinsics.checkNotNullParameter(runAction, "$this$runAction");
            runAction.addReaction(ConversationActions.this.workspaceId, ConversationActions.this.threadId, ConversationActions.this.postId, commentId, -1L, -1L, reaction, ConversationActions.this.parentId, 1);
            return Unit.INSTANCE;
        }

        SendReaction(long commentId, String reaction) {
            super(1);
            this.commentId = commentId;
            this.reaction = reaction;
        }
    }

    /**
     * Logs a PostOpen event with the enclosing instance's workspaceId and postId as they stand
     * when the helper calls it with an AnalyticsManager.
     */
    private final class LogAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object receiver) {
            AnalyticsManager analyticsAction = (AnalyticsManager) receiver;
            Intrinsics.checkNotNullParameter(analyticsAction, "$this$analyticsAction");

            analyticsAction.confirmAsNotLocal(new Event.Type.PostOpen(ConversationActions.this.workspaceId, ConversationActions.this.postId));
            return Unit.INSTANCE;
        }

        LogAction() {
            super(1);
        }
    }

    /**
     * Unlike runAction, wraps the function in an AnalyticsCallback, so the receiver the helper
     * passes is cast to AnalyticsManager rather than SyncService.
     */
    public final void logAction() {
        final LogAction logAction = new LogAction();
        final ToolbarFragment toolbar = this.fragment;
        toolbar.helper.execute(new AnalyticsCallback(logAction, 0));
    }

    /**
     * A null text returns before the clipboard is touched, so no copied message is shown.
     */
    public final void copyText(CharSequence text) {
        if (text == null) {
            return;
        }
        CommonUtils.copyToClipboard(this.fragment.requireActivity(), text);
        FeedbackHelper.showFragmentToastResWithDuration(this.fragment, com.zallano.R.string.snackbar_message_text_copied, Snackbar.LENGTH_LONG);
    }
}
