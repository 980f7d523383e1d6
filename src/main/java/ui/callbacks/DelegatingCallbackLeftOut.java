package ui.callbacks;

import app.settings.HelpSettingsFragment;

import android.app.Activity;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.zallano.ui.adapters.CommentsAdapter;
import app.ui.common.FeedbackHelper;
import app.util6.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import tasks.ResultCallback;
import choices.ChoiceItems;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.fragments.ActivityLauncher;
import com.zallano.ui.fragments.ConversationActions;
import com.zallano.ui.fragments.DraftActionCallback;
import com.zallano.ui.fragments.PostDetailFragment;
import com.zallano.ui.fragments.RunWithUserAction;
import com.zallano.ui.fragments.RunWithUserAction2;
import com.zallano.ui.fragments.RunWithUserTimestampAction;

import app.ui.bottomsheet.OnMenuItemSelectedListener;

import io.sentry.ITransaction;
import io.sentry.TransactionFinishedCallback;
import io.sentry.android.core.ActivityLifecycleIntegration;

import listeners.ResultListener;

/**
 * The cases of DelegatingCallback that nothing in the program creates (left out of the build, see
 * the README): the post screen's unsynced-item menu on the Java ConversationActions (the screen runs
 * callbacks.UnsyncedMenuClickListener on its ActionHolder), a result callback on listener types that
 * exist nowhere, and Sentry's own transaction-finished lambda.
 */
public final class DelegatingCallbackLeftOut extends DelegatingCallback implements ResultListener, OnMenuItemSelectedListener, TransactionFinishedCallback {
    public DelegatingCallbackLeftOut(Object target, Object argument) {
        super(target, argument);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        PostDetailFragment fragment;
        CommentsAdapter.AdapterItem adapterItem;
        fragment = (PostDetailFragment) this.target;
        adapterItem = (CommentsAdapter.AdapterItem) this.argument;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(adapterItem, "$adapterItem");
        int itemId = item.getItemId();
        if (itemId != R.id.menu_copy_text) {
            boolean z = false;
            if (itemId != R.id.menu_delete) {
                if (itemId != R.id.menu_try_again) {
                    // Ids other than copy, delete and try again return false, leaving the click
                    // unhandled.
                    return z;
                }
                ActivityLauncher launcher = ActivityLauncher.INSTANCE;
                fragment.helper.run(launcher);
                return true;
            }
            // Delete takes one of three paths: remove the attachment if the item has one, run a
            // user action and finish the activity when the id is -1, otherwise run a timestamped
            // action with the id.
            long postId = fragment.getItemReadId(adapterItem);
            if (adapterItem.attachment != null) {
                ConversationActions holder = fragment.actionHolder;
                if (holder == null) {
                    // This call always throws, so a missing actionHolder ends the click with an
                    // exception instead of returning true.
                    Intrinsics.throwUninitializedPropertyAccessException("actionHolder");
                } else {
                    String attachmentId = adapterItem.attachment.attachmentId;
                    Intrinsics.checkNotNullExpressionValue(attachmentId, "attachment.attachmentId");
                    holder.fragment.helper.run(new DraftActionCallback(new RunWithUserAction(holder, postId, attachmentId), 0));
                }
            } else if (postId == -1) {
                ConversationActions holder2 = fragment.actionHolder;
                if (holder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actionHolder");
                } else {
                    holder2.fragment.helper.run(new DraftActionCallback(new RunWithUserAction2(holder2), 0));
                    // Only this delete path closes the screen, right after the action is handed to
                    // the helper.
                    fragment.requireActivity().finish();
                }
            } else {
                ConversationActions holder3 = fragment.actionHolder;
                if (holder3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actionHolder");
                } else {
                    holder3.fragment.helper.run(new DraftActionCallback(new RunWithUserTimestampAction(holder3, postId), 0));
                }
            }
        } else {
            ConversationActions holder4 = fragment.actionHolder;
            if (holder4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("actionHolder");
            } else {
                holder4.copyText(adapterItem.text);
            }
        }
        return true;
    }

    @Override
    public void onResult(Exception exception) {
        ResultCallback callback = (ResultCallback) this.target;
        ChoiceItems sound = (ChoiceItems) this.argument;
        // A null exception means success, and the stored argument is delivered as the result.
        if(exception != null) {
            callback.onError(exception);
        }
        else {
            callback.onSuccess(sound);
        }
    }

    @Override
    public void execute(ITransaction transaction) {
        // Hands the finished transaction, together with the captured activity, to the integration.
        ActivityLifecycleIntegration.d(((ActivityLifecycleIntegration) this.target), ((Activity) this.argument), transaction);
    }
}
