/*
 * ChannelSession built from a comment and the caller's flags. Two of its fields are computed from
 * the comment in the constructor, and the rest are stored as passed in. Each interface query
 * returns one stored field without further work.
 */
package app.util2;

import app.model.Comment;
import app.model.SystemMessage;
import app.permission.rule.ChannelSession;
import app.util.AppHelpers;

public final class UserFlags implements ChannelSession {
    /*
     * currentUser
     */
    public final boolean currentUser;
    /*
     * bot
     */
    public final boolean bot;
    /*
     * active
     */
    public final boolean active;
    /*
     * pinned
     */
    public final boolean pinned;
    /*
     * userType
     */
    public final String userType;

    public UserFlags(long userId, Comment comment, boolean active, boolean pinned, String userType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userType, "userType");
        this.active = active;
        this.pinned = pinned;
        this.userType = userType;
        // True when the comment was created by the user whose id was passed in.
        currentUser = comment.creatorId == userId;
        // The comment's systemMessage must be a SystemMessage or null for this cast to succeed.
        bot = AppHelpers.isUserMaskMessage((SystemMessage) comment.systemMessage);
    }

    @Override
    public boolean isArchived() {
        return active;
    }

    @Override
    public String getRole() {
        return userType;
    }

    @Override
    public boolean isActive() {
        return pinned;
    }

    @Override
    public boolean isOwner() {
        return currentUser;
    }

    @Override
    public boolean isMuted() {
        return bot;
    }
}
