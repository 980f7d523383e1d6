/*
 * Resolves the user ids referenced by channels, comments, conversations, drafts, messages and
 * posts into User objects for one account. Each prepare method gathers the ids of its entity
 * (creator, recipients, participants, reaction lists, and a nested last message or comment) and
 * passes each one to prepareUser. prepareUser checks the in-memory map first, then the database,
 * and otherwise records a placeholder. The optional listener is told whether each positive id was
 * found, and getAllUsers merges the resolved users over the placeholders.
 */
package com.zallano.common.users;

import androidx.collection.ArrayMap;

import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.model.Comment;
import com.zallano.model.Conversation;
import com.zallano.model.Draft;
import com.zallano.model.Message;
import com.zallano.model.Post;
import com.zallano.model.User;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProvider {
    /**
     * Account whose database rows are queried when an id is not yet in users.
     */
    public final long accountId;
    /**
     * Resolved users by id; the map passed to the constructor is written to whenever a database
     * lookup succeeds.
     */
    public final Map<Long, User> users;
    // Placeholder users for ids that could not be resolved.
    public final Map<Long, User> unknownUsers = new ArrayMap<>();

    public OnUserPreparedListener listener;

    public UserProvider(long accountId, Map<Long, User> users) {
        this.accountId = accountId;
        this.users = users;
    }

    /**
     * Builds a fresh map and copies users in after the placeholders, so an id present in both maps
     * resolves to the real user.
     */
    public Map<Long, User> getAllUsers() {
        int size = unknownUsers.size() + users.size();
        Map<Long, User> userMap = new HashMap<>(size);
        userMap.putAll(unknownUsers);
        userMap.putAll(users);
        return userMap;
    }

    public void prepareUser(long id) {
        // An id already cached is reported as loaded again on every call, with no database query.
        if (users.get(id) != null) {
            if (listener != null) {
                listener.onUserLoaded(id);
            }
            return;
        }

        // Ids of zero or below skip both the database and the listener, and only get a
        // placeholder.
        if (id <= 0) {
            if (!unknownUsers.containsKey(id)) {
                User unknown = UnknownUser.create(id);
                unknownUsers.put(id, unknown);
            }
            return;
        }

        // When the mapper yields null, control falls through to the failure path below instead of
        // caching anything.
        User user = DbMapper.readUser(Twist.getDatabase().queryUser(accountId, id));
        if (user != null) {
            users.put(id, user);
            if (listener != null) {
                listener.onUserLoaded(id);
            }
            return;
        }

        // The listener hears of the failure before the placeholder is stored, and a repeated
        // failure keeps the first placeholder.
        if (listener != null) {
            listener.onUserLoadFailed(id);
        }
        if (!unknownUsers.containsKey(id)) {
            User unknown = UnknownUser.create(id);
            unknownUsers.put(id, unknown);
        }
    }

    public void prepareChannel(Channel channel) {
        prepareUser(channel.creator);
        prepareUserIds(channel.userIds);
    }

    public void prepareComment(Comment comment) {
        prepareUser(comment.creator);
        prepareUserIds(comment.recipients);

        Map<String, long[]> reactions = comment.reactions;
        if (reactions != null) {
            prepareUserArrays(reactions.values());
        }
    }

    public void prepareConversation(Conversation conversation) {
        prepareUser(conversation.creator);
        prepareUserIds(conversation.userIds);
        prepareUserIds(conversation.snippetCreators);

        // The nested last message is resolved as well, so its creator and reactors are ready along
        // with the conversation.
        Message lastMessage = (Message) conversation.lastMessage;
        if (lastMessage != null) {
            prepareMessage(lastMessage);
        }
    }

    public void prepareDraft(Draft draft) {
        prepareUser(draft.getUserId());
        prepareUserList(draft.getUsers());
        prepareUserList(draft.getMentions());
    }

    public void prepareMessage(Message message) {
        prepareUser(message.creator);

        Map<String, long[]> reactions = message.reactions;
        if (reactions != null) {
            prepareUserArrays(reactions.values());
        }
    }

    public void preparePost(Post post) {
        prepareUser(post.creator);
        prepareUserIds(post.recipients);
        prepareUserIds(post.participants);

        Map<String, long[]> reactions = post.reactions;
        if (reactions != null) {
            prepareUserArrays(reactions.values());
        }

        Comment comment = (Comment) post.lastComment;
        if (comment != null) {
            prepareComment(comment);
        }
    }

    /**
     * Each array holds the user ids of one reaction, and every array is resolved in turn.
     */
    public final void prepareUserArrays(Collection<long[]> lists) {
        for (long[] list : lists) {
            prepareUserIds(list);
        }
    }

    public void prepareUserIds(long[] arr) {
        for (long id : arr) {
            prepareUser(id);
        }
    }

    public void prepareUserList(List<Long> arr) {
        // A null list is treated as having no ids.
        if (arr == null) return;

        for (long id : arr) {
            prepareUser(id);
        }
    }
}
