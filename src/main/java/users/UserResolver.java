/*
 * Collects the users referenced by one workspace's channels, comments, conversations, drafts and
 * posts. Each resolve method walks the ids in its model and passes each one to resolveUser.
 * resolveUser checks the shared users map, then the workspace user table, and otherwise records a
 * guest placeholder, telling the optional listener whether the user was found. getAllUsers merges
 * guests and real users into a new map.
 */
package users;

import android.database.Cursor;

import app.base.BaseComment;
import app.base.BaseMessage;
import app.database.CursorReader;
import app.model.Channel;
import app.model.Comment;
import app.model.Conversation;
import com.zallano.model.Draft;
import app.model.Message2;
import app.model.Post;
import app.model.User2;

import androidx.collection.ArrayMap;

import com.zallano.Twist;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserResolver {
    public final long workspaceId;
    /**
     * The map passed in is written to, so users loaded from the database also show up in the
     * caller's map.
     */
    public final Map<Long, User2> users;
    public UserLookupListener listener;

    /**
     * Guests are kept apart from real users and are never removed here.
     */
    public final Map<Long, User2> guestUsers;

    public UserResolver(long id, Map<Long, User2> map) {
        super();

        this.guestUsers = new ArrayMap<>();
        this.workspaceId = id;
        this.users = map;
    }

    public Map<Long, User2> getAllUsers() {
        HashMap<Long, User2> allUsers = new HashMap<>(this.guestUsers.size() + this.users.size());
        allUsers.putAll(this.guestUsers);
        // Real users are added last, so a real user replaces a guest that has the same id.
        allUsers.putAll(this.users);
        return allUsers;
    }

    /**
     * Order matters: ids already cached are reported found without a query, non-positive ids
     * become guests without any listener call, and only positive unknown ids reach the database.
     */
    public void resolveUser(long userId) {
        User2 user2ById = this.users.get(userId);
        if(user2ById != null) {
            if(this.listener != null) {
                this.listener.onUserFound(userId);
            }
            return;
        }

        // Non-positive ids never exist in the database, so they get a placeholder user.
        if(userId <= 0) {
            if(!this.guestUsers.containsKey(userId)) {
                User2 guestUser = UserFactory.guestUser(userId);
                this.guestUsers.put(userId, guestUser);
            }
            return;
        }

        // Only the first row of the cursor is read as a user; no row gives null.
        Cursor cursor = Twist.getFileStore().queryUserInWorkspace(this.workspaceId, userId);
        User2 user = CursorReader.readFirstGroup(cursor);
        if(user != null) {
            this.users.put(userId, user);
            if(this.listener != null) {
                this.listener.onUserFound(userId);
            }
            return;
        }

        // A missing positive id is queried and reported again on every call, because the guest map
        // is checked only after the query.
        if(this.listener != null) {
            this.listener.onUserMissing(userId);
        }

        if(!this.guestUsers.containsKey(userId)) {
            User2 guestUser = UserFactory.guestUser(userId);
            this.guestUsers.put(userId, guestUser);
        }
    }

    public void resolveChannel(Channel channel) {
        this.resolveUser(channel.creator);
        this.resolveIdArray(channel.userIds);
    }

    public void resolveThread(Comment comment) {
        this.resolveUser(comment.creator);
        this.resolveIdArray(comment.recipients);

        if(comment.reactions != null) {
            this.resolveUserArrays(comment.reactions.values());
        }
    }

    public void resolveMessage(Conversation conversation) {
        this.resolveUser(conversation.creator);
        this.resolveIdArray(conversation.userIds);
        this.resolveIdArray(conversation.snippetCreators);

        // lastMessage is cast to Message2 here, so the stored object must be of that type.
        BaseMessage lastMessage = (Message2) conversation.lastMessage;
        if(lastMessage != null) {
            this.resolveUser(lastMessage.creator);
            if(lastMessage.reactions != null) {
                this.resolveUserArrays(lastMessage.reactions.values());
            }
        }
    }

    public void resolvePost(Draft draft) {
        this.resolveUser(draft.getUserId());
        this.resolveUserIds(draft.getUsers());
        this.resolveUserIds(draft.getMentions());
    }

    public void resolveConversation(Post post) {
        this.resolveUser(post.creator);
        this.resolveIdArray(post.recipients);
        this.resolveIdArray(post.participants);

        if(post.reactions != null) {
            this.resolveUserArrays(post.reactions.values());
        }

        BaseComment lastComment = post.lastComment;
        if(lastComment != null) {
            // Resolves the last comment's creator, recipients and reaction users, the same way as
            // a standalone comment.
            this.resolveThread(((Comment)post.lastComment));
        }
    }

    /**
     * Each reaction value is an array of user ids, and every id in it is resolved.
     */
    public final void resolveUserArrays(Collection<long[]> users) {
        for(Object userArray : users) {
            this.resolveIdArray(((long[])userArray));
        }
    }

    public void resolveUserIds(List<Long> list) {
        if(list == null) {
            return;
        }

        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each element is unboxed, so a null element in the list throws.
            this.resolveUser((long)((Long)it.next()));
        }
    }

    /**
     * Unlike resolveUserIds, this method does not check for null, so every caller must pass a
     * non-null array.
     */
    public void resolveIdArray(long[] users) {
        for(long user: users) {
            this.resolveUser(user);
        }
    }
}
