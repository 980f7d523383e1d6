/*
 * Loads the attachments and the model-state map for one message key, which is six ids, and returns
 * them only as extras of a result that has no items. onBroadcast stores any error carried by a
 * matching broadcast in the error field and then calls debounce. The next buildResult reads that
 * field and publishes it under "extra.error". A null key gives an all-null result and makes every
 * broadcast be ignored.
 */
package app.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.ApiError;
import app.model.Attachment;
import app.model.AttachmentInfo;
import app.util2.IntentExtras;
import com.zallano.Twist;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AttachmentLoader extends DebouncedLoader<Object> {

    /**
     * Written by onBroadcast and read by buildResult. It keeps its value until a later matching
     * broadcast replaces it.
     */
    public ApiError error;
    public final AttachmentInfo messageKey;

    public final ChatRepository store;

    public AttachmentLoader(Context context, AttachmentInfo messageKey, DefaultConstructorMarker marker) {
        super(context);
        this.messageKey = messageKey;
        this.store = Twist.getFileStore();
    }

    @Override
    public LoaderResult<Object> buildResult() {
        AttachmentInfo messageKey = this.messageKey;
        if (messageKey == null) {
            // With no key, no query runs and all four parts of the result are null.
            return new LoaderResult<>(null, null, null, null);
        }

        Attachment[] attachmentArray = CursorReader.readDetailArray(store.queryAttachments(messageKey, false));
        // The six ids of the key are passed in the same order as the fields that onBroadcast
        // compares.
        Map state = CursorReader.readFolderMap(store.queryModelStates(
            messageKey.workspaceId,
            messageKey.channelId,
            messageKey.postId,
            messageKey.commentId,
            messageKey.conversationId,
            messageKey.messageId
        ));

        // The error key uses the prefix "extra." rather than "extras.", so a reader must use that
        // exact spelling.
        Map extras = kotlin.collections.MapsKt.mapOf(new Pair[]{
            new Pair<>("extras.attachment_array", attachmentArray),
            new Pair<>("extras.state", state),
            new Pair<>("extra.error", error)
        });
        return new LoaderResult<>(null, null, null, extras);
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/attachments/upload");
        filter.addAction("attachment_updated");
        filter.addAction("model_state_changed");
        filter.addAction("draft_updated");
        return filter;
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }

        AttachmentInfo messageKey = this.messageKey;
        if (messageKey == null) {
            return;
        }

        // A missing extra reads as -1. Such an intent matches only when the same field of the key
        // is also -1.
        long workspaceId = intent.getLongExtra("extras.workspace_id", -1L);
        long channelId = intent.getLongExtra("extras.channel_id", -1L);
        long postId = intent.getLongExtra("extras.post_id", -1L);
        long commentId = intent.getLongExtra("extras.comment_id", -1L);
        long conversationId = intent.getLongExtra("extras.conversation_id", -1L);
        long messageId = intent.getLongExtra("extras.message_id", -1L);
        // All six ids must equal the key. A broadcast for any other message, or one that differs
        // in a single id, is dropped before the error field is touched.
        if (workspaceId != messageKey.workspaceId || channelId != messageKey.channelId ||
            postId != messageKey.postId || commentId != messageKey.commentId ||
            conversationId != messageKey.conversationId || messageId != messageKey.messageId) {
            return;
        }

        // The error is stored before debounce so that the result rebuilt afterwards includes it.
        error = IntentExtras.getError(intent);

        debounce();
    }
}
