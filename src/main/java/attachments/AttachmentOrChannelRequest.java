/*
 * Sends one of two server requests, chosen by mode: mode 0 removes an attachment from the message,
 * comment or post it belongs to, and mode 1 pushes a stored channel's fields as an update. Every
 * overridden hook switches on the same mode field, so the parameters, intent extras, preload and
 * response handling follow the endpoint picked in the constructor. After a removal succeeds, the
 * owning item's stored version is read back, passed through decodeVersionIfLegacy and written
 * again.
 */
package attachments;

import app.model.Channel;
import app.model.SendStatus;

import android.content.Intent;
import android.text.TextUtils;

import app.database.CursorReader;
import app.util.extensions.AppUtils;

import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import de.ApiResponse;

import app.request.SimpleRequest;

import java.util.Arrays;

public class AttachmentOrChannelRequest extends SimpleRequest {
    /**
     * Set once at construction; 0 selects the attachment-removal branches and every other value
     * takes the channel branches.
     */
    public final int mode;

    public AttachmentOrChannelRequest(SyncRequest request, int mode) {
        // Mode 1 posts to the channel update endpoint; any other mode posts to the attachment
        // removal endpoint.
        super(request, mode != 1 ? "/v3.9/attachments/remove" : "/v3.9/channels/update", false);
        this.mode = mode;
    }

    /**
     * Returns null when there is nothing to send: no attachment id, no target item id, or no
     * matching channel row.
     */
    @Override
    public UrlBuilder createBuilder() {
        UrlBuilder builder;
        String attachmentId;
        long messageId;
        long commentId;
        long postId;

        builder = null;
        switch(this.mode) {
            case 0: {
                attachmentId = (String) this.request.getExtra("attachment_id");
                // TextUtils.isEmpty is true for both null and "", and builder is still null at
                // this point, so the method returns null.
                if(TextUtils.isEmpty(attachmentId)) {
                    return builder;
                }

                builder = UrlBuilder.empty();
                if(attachmentId != null) {
                    builder.appendParameter("attachment_id", attachmentId);
                }
                else {
                    builder.appendParameter("attachment_id", "");
                }

                // Only one target is sent, chosen in order message, then comment, then post, with
                // -1 meaning unset. For example, messageId -1 and commentId 42 send comment_id=42,
                // and postId is ignored.
                messageId = this.request.messageId;
                if(messageId != -1) {
                    Long messageIdObj = Long.valueOf(messageId);
                    if(messageIdObj != null) {
                        builder.appendParameter("message_id", messageIdObj);
                    }
                    else {
                        builder.appendParameter("message_id", "");
                    }
                }
                else {
                    commentId = this.request.commentId;
                    if(commentId != -1) {
                        Long commentIdObj = Long.valueOf(commentId);
                        if(commentIdObj != null) {
                            builder.appendParameter("comment_id", commentIdObj);
                        }
                        else {
                            builder.appendParameter("comment_id", "");
                        }
                    }
                    else {
                        postId = this.request.postId;
                        if(postId == -1) {
                            // With all three ids at -1 the removal has no target, so no request is
                            // built.
                            return null;
                        }

                        Long postIdObj = Long.valueOf(postId);
                        if(postIdObj != null) {
                            builder.appendParameter("thread_id", postIdObj);
                        }
                        else {
                            builder.appendParameter("thread_id", "");
                        }
                    }
                }
                return builder;
            }
            default: {
                // Only the first row of the cursor is read; when the query returns no row, channel
                // is null and the method returns null.
                Channel channel = CursorReader.readFirstItem(this.getSyncManager().getRepository().queryActiveChannelsByIds(this.request.channelId));
                if(channel == null) {
                    return builder;
                }

                builder = UrlBuilder.empty();

                Long modelId = channel.modelId;
                if (modelId != null) {
                    builder.appendParameter("id", modelId);
                } else {
                    builder.appendParameter("id", "");
                }

                String channelName = channel.name;
                if (channelName != null) {
                    builder.appendParameter("name", channelName);
                } else {
                    builder.appendParameter("name", "");
                }

                String channelDescription = channel.description;
                if (channelDescription != null) {
                    builder.appendParameter("description", channelDescription);
                } else {
                    builder.appendParameter("description", "");
                }

                // The open flag goes to the server as the character '1' or '0', not as a boolean.
                Character publicFlag = '0';
                if (channel.open) {
                    publicFlag = '1';
                }

                if (publicFlag != null) {
                    builder.appendParameter("public", publicFlag);
                } else {
                    builder.appendParameter("public", "");
                }

                Integer color = channel.color;
                if (color != null) {
                    builder.appendParameter("color", color);
                } else {
                    builder.appendParameter("color", "");
                }

                // Arrays.toString renders the ids as a bracketed list, so {3, 7} is sent as "[3,
                // 7]", and a null array is sent as the text "null".
                String arrayString = Arrays.toString(channel.defaultUsers);
                if (arrayString != null) {
                    builder.appendParameter("default_recipients", arrayString);
                } else {
                    builder.appendParameter("default_recipients", "");
                }

                arrayString = Arrays.toString(channel.defaultGroups);
                if (arrayString != null) {
                    builder.appendParameter("default_groups", arrayString);
                } else {
                    builder.appendParameter("default_groups", "");
                }

                // The value is a boxed Boolean, so an unset value is sent as an empty string
                // instead of true or false.
                Boolean useDefaultRecipients = channel.useDefaultRecipients;
                if (useDefaultRecipients != null) {
                    builder.appendParameter("use_default_recipients", useDefaultRecipients);
                } else {
                    builder.appendParameter("use_default_recipients", "");
                }
            }
        }

        return builder;
    }

    /**
     * Mode 0 copies every target id, including -1 for the unset ones, so a receiver can tell which
     * item lost the attachment; other modes send only the workspace and channel.
     */
    @Override  // app.request.SimpleRequest
    public void fillIntent(Intent intent) {
        switch(this.mode) {
            default: {
                intent.putExtra("extras.workspace_id", this.request.workspaceId);
                intent.putExtra("extras.channel_id", this.request.channelId);
                return;
            }
            case 0: {
                intent.putExtra("extras.attachment_id", (String)this.request.getExtra("attachment_id"));
                intent.putExtra("extras.workspace_id", this.request.workspaceId);
                intent.putExtra("extras.channel_id", this.request.channelId);
                intent.putExtra("extras.post_id", this.request.postId);
                intent.putExtra("extras.comment_id", this.request.commentId);
                intent.putExtra("extras.conversation_id", this.request.conversationId);
                intent.putExtra("extras.message_id", this.request.messageId);
            }
        }
    }

    /**
     * Before sending, loads the affected item through the sync service, using the same message,
     * comment, post order as createBuilder. Mode 0 with no id set loads nothing.
     */
    @Override  // app.request.SimpleRequest
    public void prepare() {
        switch(this.mode) {
            default: {
                this.getSyncManager().getSyncService().loadChannel(this.request.workspaceId, this.request.channelId, null, null, 2);
                return;
            }
            case 0: {
                if(this.request.messageId != -1) {
                    this.getSyncManager().getSyncService().loadMessage(this.request.workspaceId, this.request.conversationId, this.request.messageId, 2);
                }
                else if(this.request.commentId != -1) {
                    this.getSyncManager().getSyncService().loadComment(this.request.workspaceId, this.request.channelId, this.request.postId, this.request.commentId, 2);
                }
                else if(this.request.postId != -1) {
                    this.getSyncManager().getSyncService().loadPost(this.request.workspaceId, this.request.channelId, this.request.postId, null, 2);
                }
            }
        }
    }

    /**
     * Neither mode records a local send status for this request.
     */
    @Override  // app.request.SimpleRequest
    public void applyModelState(SendStatus state) {
    }

    /**
     * Only mode 0 changes local data; the response to a channel update is not read.
     */
    @Override  // app.request.SimpleRequest
    public void onResponse(ApiResponse response) {
        switch(this.mode) {
            case 0: {
                if(this.request.messageId != -1) {
                    // readFirstLongOrZero gives 0 when the message has no row, so 0 is what gets
                    // decoded and written back.
                    long versions = CursorReader.readFirstLongOrZero(this.getSyncManager().getRepository().queryMessageVersions(this.request.messageId));
                    this.getSyncManager().getRepository().updateMessageVersion(this.request.messageId, AppUtils.decodeVersionIfLegacy(versions));
                }
                else if(this.request.commentId != -1) {
                    long versions = CursorReader.readFirstLongOrZero(this.getSyncManager().getRepository().queryCommentVersions(this.request.commentId));
                    this.getSyncManager().getRepository().updateCommentVersion(this.request.commentId, AppUtils.decodeVersionIfLegacy(versions));
                }
                else if(this.request.postId != -1) {
                    long versions = CursorReader.readFirstLongOrZero(this.getSyncManager().getRepository().queryPostVersions(this.request.postId));
                    this.getSyncManager().getRepository().updatePostVersion(this.request.postId, AppUtils.decodeVersionIfLegacy(versions));
                }
            }
        }
    }
}
