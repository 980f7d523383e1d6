/*
 * Replaces a conversation held locally under a temporary id with the server's conversation for the
 * same users. createBuilder records the temporary id from the ticket and sends the locally stored
 * user ids. onResponse reads the server conversation, moves every local row from the temporary id
 * to the returned id, upserts the server copy and notifies sync listeners with both ids. prepare
 * deletes the local conversation under the temporary id.
 */
package app.conversations;

import android.content.ContentValues;
import android.content.Intent;

import de.ApiResponse;

import app.base.BaseConversation;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import java.util.Arrays;

import app.model.Conversation;
import app.model.SendStatus;

import app.request.SimpleRequest;

import kotlin.jvm.internal.Intrinsics;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class GetOrCreateConversationRequest extends SimpleRequest {
    /**
     * Stays -1 until onResponse has parsed the server conversation.
     */
    public long conversationId = -1;
    /**
     * Stays -1 until createBuilder copies the ticket's conversation id, so prepare and
     * applyModelState see -1 if they run before it.
     */
    public long tempId = -1;

    public GetOrCreateConversationRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/conversations/get_or_create", true);
    }

    @Override
    public UrlBuilder createBuilder() {
        this.tempId = this.ticket.conversationId;
        BaseConversation conversation = CursorReader.readFirstMember(getContext2().getRepository().queryConversationsByIds(this.tempId));
        // With no stored row or no user list there is nothing to send, so no builder is returned.
        if (conversation == null || conversation.userIds == null) {
            return null;
        }
        final UrlBuilder empty = UrlBuilder.empty();
        empty.append2("workspace_id", this.ticket.workspaceId);
        empty.append2("user_ids", Arrays.toString(conversation.userIds));
        return empty;
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.temp_id", this.tempId);
        intent.putExtra("extras.conversation_id", this.conversationId);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        Conversation conversation = getContext2().getMapper().readValue(apiResponse.body, Conversation.class);
        this.conversationId = conversation.modelId;
        ChatRepository repository = getContext2().getRepository();
        long tempId = this.tempId;
        long conversationId = this.conversationId;
        DatabaseHelper helper = repository.helper;
        // Moves every row stored under the temporary id to the id returned by the server
        try {
            helper.database.lock();
            helper.database.beginTransaction();
            DatabaseHelper.Writer writer = helper.writer;
            ContentValues values = new ContentValues();
            values.put("_id", Long.valueOf(conversationId));
            // The conversation row's own primary key changes; e.g. temp id 17 gives the selection
            // "_id=17".
            DatabaseHelper.Writer.updateWithDefaults(writer, "conversations", values, Intrinsics.stringPlus("_id=", tempId), null, 0, 24);
            ContentValues conversationValues = new ContentValues();
            conversationValues.put("conversation_id", Long.valueOf(conversationId));
            // One selection is reused for the six tables that reference the conversation by
            // conversation_id.
            String selection = Intrinsics.stringPlus("conversation_id=", tempId);
            DatabaseHelper.Writer.updateWithDefaults(writer, "conversations_users", conversationValues, selection, null, 0, 24);
            DatabaseHelper.Writer.updateWithDefaults(writer, "messages", conversationValues, selection, null, 0, 24);
            DatabaseHelper.Writer.updateWithDefaults(writer, "snippet_messages", conversationValues, selection, null, 0, 24);
            DatabaseHelper.Writer.updateWithDefaults(writer, "drafts", conversationValues, selection, null, 0, 24);
            DatabaseHelper.Writer.updateWithDefaults(writer, "messages_mentions", conversationValues, selection, null, 0, 24);
            DatabaseHelper.Writer.updateWithDefaults(writer, "model_states", conversationValues, selection, null, 0, 24);
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }
        getContext2().getRepository().upsertConversation(conversation, SendStatus.SYNCED);
        // Passes change code 5 with both the temporary and the server id, after the rows have been
        // moved.
        getContext2().getSyncService().notifyListenersOfChange(5, this.tempId, this.conversationId);
    }

    @Override
    public void prepare() {
        getContext2().getRepository().deleteConversation(this.tempId);
    }

    @Override
    public void applyModelState(SendStatus state) {
        // Before a response conversationId is -1, so the state is stored against the temporary id;
        // afterwards it goes against the server id.
        getContext2().getRepository().insertConversationModelState(this.ticket.workspaceId, this.conversationId == -1 ? this.tempId : this.conversationId, state);
    }
}
