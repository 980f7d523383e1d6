package app.conversations;

import android.content.ContentValues;
import android.content.Intent;

import de.ApiResponse;

import app.util.SyncUtils;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import java.util.Arrays;

import app.model.AttachmentInfo;
import app.model.Message2;
import app.model.Post;
import app.model.SendStatus;

import app.request.SimpleRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import com.zallano.util.VersionUtils;

/**
 * One class covers four endpoints chosen by type: 0 clear unread, 1 remove group, 2 update
 * message, 3 unfollow thread. Only the constructor maps values above 3 to clear unread. The
 * methods below treat such values as the thread case.
 */
public class ConversationOperationRequest extends SimpleRequest {
   public final int type;

   public ConversationOperationRequest(SyncTicket syncTicket, int type) {
      super(syncTicket, type == 1 ? "/v3.9/groups/remove"
            : type == 2 ? "/v3.9/conversation_messages/update"
            : type == 3 ? "/v3.9/threads/unfollow"
            : "/v3.9/conversations/clear_unread", false);
      this.type = type;
   }

   @Override
   public void applyModelState(SendStatus state) {
   }

   @Override
   public UrlBuilder createBuilder() {
      switch(this.type) {
      case 0: {
         UrlBuilder builder = UrlBuilder.empty();
         Long workspaceId = this.ticket.workspaceId;
         if (workspaceId != null) {
            // A null workspace id is sent as an empty value rather than left out.
            builder.appendParameter("workspace_id", workspaceId);
         } else {
            builder.appendParameter("workspace_id", "");
         }

         return builder;
      }
      case 1:
         return UrlBuilder.of("id", this.ticket.groupId);
      case 2: {
         // The edit is rebuilt from the locally stored message. If there is no stored row, a null
         // builder is returned and nothing is sent.
         Message2 message = CursorReader.readFirstTag(this.getContext2().getRepository().queryMessagesByIds(this.ticket.messageId));
         if (message == null) {
            return null;
         }

         String attachments = SyncUtils.attachmentsToJson(this.getContext2(), AttachmentInfo.CREATOR.createFromParcel(message), false);
         UrlBuilder builder = UrlBuilder.empty();
         Long messageId = this.ticket.messageId;
         if (messageId != null) {
            builder.appendParameter("id", messageId);
         } else {
            builder.appendParameter("id", "");
         }

         // The content is added through appendEncoded, unlike the other parameters here.
         builder.appendEncoded("content", message.content);
         // Mentions are sent as Arrays.toString text, for example [5, 9].
         String mentions = Arrays.toString(message.mentions);
         if (mentions != null) {
            builder.appendParameter("direct_mentions", mentions);
         } else {
            builder.appendParameter("direct_mentions", "");
         }

         // Missing attachments are sent as an empty value rather than left out.
         if (attachments != null) {
            builder.appendParameter("attachments", attachments);
         } else {
            builder.appendParameter("attachments", "");
         }

         return builder;
      }
      default:
         return UrlBuilder.of("id", this.ticket.postId);
      }
   }

   @Override
   public void fillIntent(Intent intent) {
      switch(this.type) {
      case 0:
         return;
      case 1:
         intent.putExtra("extras.group_id", this.ticket.groupId);
         return;
      case 2:
         intent.putExtra("extras.conversation_id", this.ticket.conversationId);
         intent.putExtra("extras.message_id", this.ticket.messageId);
         return;
      default:
         intent.putExtra("extras.workspace_id", this.ticket.workspaceId);
         intent.putExtra("extras.channel_id", this.ticket.channelId);
         intent.putExtra("extras.post_id", this.ticket.postId);
      }
   }

   @Override
   public void onResponse(ApiResponse apiResponse) {
      switch(this.type) {
      case 0: {
         // Writes the stored version back through decodeVersionIfLegacy. A missing row reads as 0.
         long version = CursorReader.readFirstLongOrZero(this.getContext2().getRepository().queryDataVersionTwo(this.ticket.workspaceId));
         this.getContext2().getRepository().upsertDataVersionTwo(this.ticket.workspaceId, VersionUtils.decodeVersionIfLegacy(version));
         return;
      }
      case 1:
         return;
      case 2: {
         Message2 message = this.getContext2().getMapper().readValue(apiResponse.body, Message2.class);
         this.getContext2().getRepository().upsertMessage(message, false, SendStatus.SYNCED);
         return;
      }
      default: {
         Post post = this.getContext2().getMapper().readValue(apiResponse.body, Post.class);
         boolean isNew;
         // isNew is true only when no row with this post id exists yet.
         if (!CursorReader.hasRows(this.getContext2().getRepository().queryPostById(post.modelId))) {
            isNew = true;
         } else {
            isNew = false;
         }

         this.getContext2().getRepository().upsertPost(post, isNew, SendStatus.SYNCED);
      }
      }
   }

   @Override
   public void prepare() {
      switch(this.type) {
      case 0:
         this.getContext2().getSyncService().loadConversationUnreads(this.ticket.workspaceId, null, 2);
         return;
      case 1:
         this.getContext2().getSyncService().loadGroup(this.ticket.workspaceId, this.ticket.groupId, null, 2);
         return;
      case 2:
         this.getContext2().getSyncService().loadMessage(this.ticket.workspaceId, this.ticket.conversationId, this.ticket.messageId, 2);
         return;
      default: {
         // A missing version row reads as 0.
         long version = CursorReader.readFirstLongOrZero(this.getContext2().getRepository().queryPostVersions(this.ticket.postId));
         ChatRepository repository = this.getContext2().getRepository();
         long workspaceId = this.ticket.workspaceId;
         long channelId = this.ticket.channelId;
         long postId = this.ticket.postId;
         // The user_id column is filled with the current user id.
         long userId = this.getContext2().getAccountStore().getUserId();
         long decodedVersion = VersionUtils.decodeVersionIfLegacy(version);
         SendStatus status = SendStatus.SYNCED;
         DatabaseHelper helper = repository.helper;
         // Adds the participant row and updates the post in a single transaction
         try {
            // The lock is taken before the transaction begins and released only after the
            // transaction ends.
            helper.database.lock();
            helper.database.beginTransaction();
            DatabaseHelper.Writer writer = helper.writer;
            ContentValues values = new ContentValues();
            values.put("workspace_id", Long.valueOf(workspaceId));
            values.put("channel_id", Long.valueOf(channelId));
            values.put("post_id", Long.valueOf(postId));
            values.put("user_id", Long.valueOf(userId));
            // The participant insert, the version update and the synced state are all written
            // inside the same transaction.
            DatabaseHelper.Writer.insertWithDefaults(writer, "posts_participants", values, 0, 4);
            repository.updatePostVersion(postId, decodedVersion);
            repository.insertPostModelState(workspaceId, channelId, postId, status);
         } finally {
            helper.database.endTransaction();
            helper.database.unlock();
         }
      }
      }
   }
}
