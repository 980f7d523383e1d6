/*
 * Suspend block that builds the snackbar shown after a post is saved as a draft or posted. It
 * reads the channel by channelId from the view model's repository and formats a message naming
 * that channel. It pairs that message with an action-label string id and an Intent. For a draft
 * the Intent opens PostCreateActivity; for a posted message it opens PostDetailActivity. A missing
 * channel or channel name throws IllegalArgumentException.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Intent;

import com.squareup.phrase.Phrase;
import com.zallano.R;
import com.zallano.ui.activities.PostCreateActivity;
import com.zallano.ui.activities.PostDetailActivity;

import app.base.BaseChannel;
import app.database.CursorReader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.model.SnackbarData;
import util.AppUtils;

@DebugMetadata(c = "com.zallano.viewmodel.OpenPostCreateViewModel$loadData$2", f = "OpenPostCreateViewModel.kt", l = {}, m = "invokeSuspend")
public final class OpenPostCreateDataLoader extends SuspendLambda implements Function2 {
    public final PostCreateViewModel viewModel;

    public final boolean isDraft;

    public final long channelId;

    public final long workspaceId;

    public final long userId;

    public final long threadId;

    // channelId comes before isDraft here, unlike the field order; create() passes them in the
    // constructor's order.
    public OpenPostCreateDataLoader(PostCreateViewModel viewModel, long channelId, boolean isDraft, long workspaceId, long userId, long threadId, Continuation<? super OpenPostCreateDataLoader> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.channelId = channelId;
        this.isDraft = isDraft;
        this.workspaceId = workspaceId;
        this.userId = userId;
        this.threadId = threadId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return new OpenPostCreateDataLoader(this.viewModel, this.channelId, this.isDraft, this.workspaceId, this.userId, this.threadId, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((OpenPostCreateDataLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        Application application = this.viewModel.getApplication();
        BaseChannel channel = (BaseChannel) CursorReader.readFirstItem(this.viewModel.repository.queryChannelsByIds(this.channelId));
        CharSequence name;
        Phrase forStringResource;
        Integer resultSnackbar;
        Intent intent;
        // A null channel and a channel whose name is null both leave name null, and both fail the
        // check below.
        if (channel == null) {
            name = null;
        } else {
            name = channel.name;
        }
        if (name == null) {
            String message = "Required value was null.".toString();
            throw new IllegalArgumentException(message);
        }
        // For a draft, the Intent opens PostCreateActivity with the same workspace, user, channel
        // and thread ids.
        if (this.isDraft) {
            // Fills the channel_name placeholder of the draft-saved string; the formatted text
            // then replaces name.
            forStringResource = Phrase.from(application, R.string.upsert_post_draft_saved);
            forStringResource.put("channel_name", name);
            name = forStringResource.format();
            // Fails if format() returned null.
            Intrinsics.checkNotNullExpressionValue(name, "from(context, R.string.u\u2026                .format()");
            resultSnackbar = new Integer(R.string.upsert_post_snackbar_show);
            intent = PostCreateActivity.Companion.createIntent(application, workspaceId, userId, channelId, threadId);
            // SnackbarData receives the formatted text, 0, the show-label string id and the
            // Intent.
            return new SnackbarData(name, 0, resultSnackbar, intent);
        }
        // For a posted message, the same placeholder is filled in the posted-in string.
        forStringResource = Phrase.from(application, R.string.upsert_post_posted_in);
        forStringResource.put("channel_name", name);
        name = forStringResource.format();
        Intrinsics.checkNotNullExpressionValue(name, "from(context, R.string.u\u2026                .format()");
        resultSnackbar = new Integer(R.string.upsert_post_snackbar_show);
        // Opens the thread in PostDetailActivity with the same workspace, user, channel and thread
        // ids, leaving the remaining parameters to the default-argument helper.
        intent = PostDetailActivity.Companion.createIntent$default(PostDetailActivity.Companion, application, workspaceId, userId, channelId, threadId, 0L, false, null, false, null, 992);
        return new SnackbarData(name, 0, resultSnackbar, intent);
    }
}
