/*
 * Holds the ids that identify a reaction and its target, filled from a sync request. toFilter
 * copies the request's ids and extras into the fields and builds the query parameters. putExtras
 * and updateTimestamp then read those same fields, so they see the request's values only after
 * toFilter has run.
 */
package reactions;

import android.content.Intent;
import app.database.CursorReader;
import app.request.DependencyProvider;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;

public class ReactionTarget {

  public long postId;
  public long parentId;
  public long threadId;
  public long commentId;
  public long conversationId;
  public long messageId;
  public long userId;
  public String reaction = null;


  public UrlBuilder toFilter(SyncRequest task) {
    postId = task.workspaceId;
    parentId = task.channelId;

    threadId = task.postId;
    commentId = task.commentId;
    conversationId = task.conversationId;
    messageId = task.messageId;
    userId = (long) task.getExtra("user_id");
    reaction = (String) task.getExtra("reaction");

    UrlBuilder builder = UrlBuilder.empty();
    // thread_id is sent only when there is no comment. For example, threadId 5, commentId 9 and
    // messageId -1 yield comment_id=9 and the reaction only.
    builder.appendIf("thread_id", threadId, threadId != -1 && commentId == -1);
    builder.appendIf("comment_id", commentId, commentId != -1);
    builder.appendIf("message_id", messageId, messageId != -1);
    builder.append2("reaction", reaction);
    return builder;
  }

  public void putExtras(Intent intent) {
    // threadId is stored under the post_id key.
    intent.putExtra("extras.post_id", threadId);
    intent.putExtra("extras.comment_id", commentId);
    intent.putExtra("extras.conversation_id", conversationId);
    intent.putExtra("extras.message_id", messageId);
    intent.putExtra("extras.reaction", reaction);
  }

  public final void updateTimestamp(DependencyProvider proxy) {
    long reactableTimestamp;
    // Only one timestamp is rewritten, chosen in this order: message first, then comment, then
    // thread. With all three at -1 nothing is written.
    if (messageId != -1) {
      reactableTimestamp = CursorReader.readFirstLongOrZero(
          proxy.database().queryMessageTimestamp(messageId));

      proxy.database().updateMessageTimestamp(messageId, AppUtils.decodeVersionIfLegacy(reactableTimestamp));
    } else if (commentId != -1) {
      reactableTimestamp = CursorReader.readFirstLongOrZero(
          proxy.database().queryCommentTimestamp(commentId));

      proxy.database().updateCommentTimestamp(commentId, AppUtils.decodeVersionIfLegacy(reactableTimestamp));
    } else if (threadId != -1) {
      reactableTimestamp = CursorReader.readFirstLongOrZero(
          proxy.database().queryPostTimestamp(threadId));

      proxy.database().updatePostTimestamp(threadId, AppUtils.decodeVersionIfLegacy(reactableTimestamp));
    }
  }
}
