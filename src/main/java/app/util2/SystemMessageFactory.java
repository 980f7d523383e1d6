/*
 * Turns the system messages carried by comments and messages into localized markdown strings,
 * choosing a Phrase template by message type and filling it with user links, channel links, titles
 * and integration details. Links come from formatUserLink and formatChannelLink, which look names
 * up in the users and channels maps; those maps must be set through setUsers and setChannels
 * before any non-null user or channel id is linked, or the lookup throws. describeComment and
 * describeEvent wrap describeSystemMessage and fall back to the raw content and then to an empty
 * string, so they never return null.
 */
package app.util2;

import android.content.Context;
import app.AppLog;
import app.model.Channel;
import app.model.Comment;
import app.model.Message2;
import app.model.SystemMessage;
import app.model.User2;
import com.zallano.R;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import com.squareup.phrase.Phrase;

public final class SystemMessageFactory {
    /**
     * Keyed by user id and read by formatUserLink, where a map that was never set raises an
     * uninitialized-property exception instead of returning null.
     */
    public Map<Long, ? extends User2> users;
    /**
     * Keyed by channel id and read by formatChannelLink in the same way; names found here take
     * precedence over names stored in the message.
     */
    public Map<Long, ? extends Channel> channels;
    public final Context context;

    /**
     * Passed to every TwistUrls builder call that produces a link.
     */
    public final long workspaceId;

    public SystemMessageFactory(Context context, long workspaceId) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.workspaceId = workspaceId;
    }

    /**
     * Prefers the rendered system message, then the comment's own content, then an empty string; a
     * comment whose system message has an unknown type therefore shows its raw content.
     */
    public final String describeComment(Comment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        // A null systemMessage passes through the cast and is handled as having no system message.
        String describeSystemMessage = describeSystemMessage((SystemMessage) comment.systemMessage);
        if (describeSystemMessage == null) {
            describeSystemMessage = comment.content;
        }
        return describeSystemMessage == null ? "" : describeSystemMessage;
    }

    /**
     * Same fallback chain as describeComment, applied to a Message2.
     */
    public final String describeEvent(Message2 message) {
        String describeSystemMessage = describeSystemMessage((SystemMessage) message.systemMessage);
        if (describeSystemMessage == null) {
            describeSystemMessage = message.content;
        }
        return describeSystemMessage == null ? "" : describeSystemMessage;
    }

    // Builds the markdown text of a system message, or null when its type is unknown or its data is incomplete.
    public final String describeSystemMessage(SystemMessage systemMessage) {
        // Holds the CharSequence from Phrase or getString; it is converted to a String only once
        // at the end, and stays null for every unmatched or incomplete case.
        CharSequence result;
        if (systemMessage != null) {
            String type = systemMessage.type;
            if (Intrinsics.areEqual(type, "INTEGRATION_INSTALLED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence integrationName = systemMessage.integrationName;
                CharSequence integrationUrl = systemMessage.integrationUrl;
                // Empty strings count as missing, so an install event with a blank integration URL
                // produces null rather than a half-filled sentence.
                if (!(userLink == null || userLink.length() == 0) && !(integrationName == null || integrationName.length() == 0) && !(integrationUrl == null || integrationUrl.length() == 0)) {
                    // Phrase requires every placeholder in the template to be supplied before
                    // format, so the keys put here must match the string resource.
                    Phrase of = Phrase.from(this.context, R.string.system_message_integration_installed);
                    of.put("user_name", userLink);
                    of.put("integration_name", systemMessage.integrationName);
                    of.put("integration_url", systemMessage.integrationUrl);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "INTEGRATION_PAUSED")) {
                CharSequence integrationName = systemMessage.integrationName;
                CharSequence integrationUrl = systemMessage.integrationUrl;
                if (!(integrationName == null || integrationName.length() == 0) && !(integrationUrl == null || integrationUrl.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_integration_pause);
                    of.put("integration_name", systemMessage.integrationName);
                    of.put("integration_url", systemMessage.integrationUrl);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "INTEGRATION_REACTIVATED")) {
                CharSequence integrationName = systemMessage.integrationName;
                CharSequence integrationUrl = systemMessage.integrationUrl;
                if (!(integrationName == null || integrationName.length() == 0) && !(integrationUrl == null || integrationUrl.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_integration_resume);
                    of.put("integration_name", systemMessage.integrationName);
                    of.put("integration_url", systemMessage.integrationUrl);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "INTEGRATION_UNINSTALLED")) {
                // Uninstall needs the initiator and the integration name but not the URL.
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence integrationName = systemMessage.integrationName;
                if (!(userLink == null || userLink.length() == 0) && !(integrationName == null || integrationName.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_integration_uninstalled);
                    of.put("user_name", userLink);
                    of.put("integration_name", systemMessage.integrationName);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "REFERENCE") && systemMessage.targetTitle != null) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                if (!(userLink == null || userLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_reference_title);
                    of.put("user_name", userLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "REFERENCE")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                Long channelId = systemMessage.channelId;
                Long postId = systemMessage.postId;
                // Without both a channel id and a post id no link can be built, so the reference
                // becomes null.
                if (!(userLink == null || userLink.length() == 0) && channelId != null && postId != null) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_reference);
                    of.put("user_name", userLink);
                    // The post id, the channel id and the workspace id go to buildChannelUrl in
                    // that order.
                    of.put("link", TwistUrls.buildChannelUrl(postId, channelId, this.workspaceId));
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "GENERAL_THREAD_CREATED")) {
                // A fixed sentence with no placeholders, so it needs neither map and is never
                // null.
                result = this.context.getString(R.string.system_message_general_thread_created);
            } else if (Intrinsics.areEqual(type, "THREAD_MOVED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                // Moved, pinned and unpinned threads all require both the initiator link and a
                // channel link; if the channel id is null or no name is known, the event yields
                // null.
                CharSequence channelLink = formatChannelLink(systemMessage.channelId, systemMessage.channelName);
                if (!(userLink == null || userLink.length() == 0) && !(channelLink == null || channelLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_moved);
                    of.put("user_name", userLink);
                    of.put("channel_name", channelLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "THREAD_TITLE_UPDATED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence oldTitle = systemMessage.oldTitle;
                CharSequence newTitle = systemMessage.newTitle;
                // Both the old and the new title must be non-empty; a rename from or to a blank
                // title yields null.
                if (!(userLink == null || userLink.length() == 0) && !(oldTitle == null || oldTitle.length() == 0) && !(newTitle == null || newTitle.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_title_updated);
                    of.put("user_name", userLink);
                    of.put("old_title", systemMessage.oldTitle);
                    of.put("new_title", systemMessage.newTitle);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "THREAD_CLOSED")) {
                // Close, reopen, title removal and leaving each need only the initiator link.
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                if (!(userLink == null || userLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_close);
                    of.put("user_name", userLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "THREAD_REOPENED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                if (!(userLink == null || userLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_reopen);
                    of.put("user_name", userLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "THREAD_PINNED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence channelLink = formatChannelLink(systemMessage.channelId, systemMessage.channelName);
                if (!(userLink == null || userLink.length() == 0) && !(channelLink == null || channelLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_pinned);
                    of.put("user_name", userLink);
                    of.put("channel_name", channelLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "THREAD_UNPINNED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence channelLink = formatChannelLink(systemMessage.channelId, systemMessage.channelName);
                if (!(userLink == null || userLink.length() == 0) && !(channelLink == null || channelLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_thread_unpinned);
                    of.put("user_name", userLink);
                    of.put("channel_name", channelLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "TITLE_CHANGED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence oldTitle = systemMessage.oldTitle;
                CharSequence newTitle = systemMessage.newTitle;
                if (!(userLink == null || userLink.length() == 0) && !(oldTitle == null || oldTitle.length() == 0) && !(newTitle == null || newTitle.length() == 0)) {
                    // Same checks as THREAD_TITLE_UPDATED, but with its own template.
                    Phrase of = Phrase.from(this.context, R.string.system_message_title_changed);
                    of.put("user_name", userLink);
                    of.put("old_title", systemMessage.oldTitle);
                    of.put("new_title", systemMessage.newTitle);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "TITLE_REMOVED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                if (!(userLink == null || userLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_title_removed);
                    of.put("user_name", userLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "TITLE_SET")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence title = systemMessage.title;
                // Only the new title is needed here, alongside the initiator link.
                if (!(userLink == null || userLink.length() == 0) && !(title == null || title.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_title_set);
                    of.put("user_name", userLink);
                    of.put("title", systemMessage.title);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "USER_ADDED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                // The affected user is linked from userId and userName, separately from the
                // initiator, and both links must resolve.
                CharSequence secondUserLink = formatUserLink(systemMessage.userId, systemMessage.userName);
                if (!(userLink == null || userLink.length() == 0) && !(secondUserLink == null || secondUserLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_user_added);
                    of.put("first_user_name", userLink);
                    of.put("second_user_name", secondUserLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "USER_LEFT")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                if (!(userLink == null || userLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_user_left);
                    of.put("user_name", userLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "USER_REMOVED")) {
                CharSequence userLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName);
                CharSequence secondUserLink = formatUserLink(systemMessage.userId, systemMessage.userName);
                if (!(userLink == null || userLink.length() == 0) && !(secondUserLink == null || secondUserLink.length() == 0)) {
                    Phrase of = Phrase.from(this.context, R.string.system_message_user_removed);
                    of.put("first_user_name", userLink);
                    of.put("second_user_name", secondUserLink);
                    result = of.format();
                } else {
                    result = null;
                }
            } else if (Intrinsics.areEqual(type, "USER_NOT_FOUND")) {
                // Like the general-thread case, a fixed string that needs no lookups.
                result = this.context.getString(R.string.system_message_user_not_found);
            } else {
                // Unknown types are logged with a Throwable naming the type and yield null, which
                // sends describeComment and describeEvent to the raw content.
                AppLog.log("SystemMessageContentFactory", null, new Throwable("type " + systemMessage.type + " isn't supported"), 2);
                result = null;
            }
        } else {
            result = null;
        }
        // A null system message also ends here as null.
        if (result != null) {
            return result.toString();
        }
        return null;
    }

    /**
     * Returns null when channelId is null or when no name is available from either the channels
     * map or shortName.
     */
    public final String formatChannelLink(Long channelId, String shortName) {
        Channel channel;
        String link = null;
        if (channelId != null) {
            long longValue = channelId.longValue();
            Map<Long, ? extends Channel> map = this.channels;
            if (map != null) {
                channel = map.get(Long.valueOf(longValue));
            } else {
                // throwUninitializedPropertyAccessException always throws, so the null assignment
                // below is never reached; calling this before setChannels fails here.
                Intrinsics.throwUninitializedPropertyAccessException("channels");
                channel = null;
            }
            if (channel != null) {
                String name = channel.name;
                if (name != null) {
                    // A name from the channels map takes precedence over the name carried in the
                    // message.
                    shortName = name;
                }
            }
            if (shortName != null) {
                // Joins "[#", the name and "](", then appends the URL from buildThreadUrl and a
                // closing parenthesis; for channel 5 named general this gives [#general](url).
                link = ScopeUtils.joinKey("[#", shortName, "](").append(TwistUrls.buildThreadUrl(longValue, this.workspaceId)).append(')').toString();
            }
        }
        return link;
    }

    /**
     * Returns null when userId is null or no name is found in either the users map or shortName;
     * the map's shortName takes precedence.
     */
    public final String formatUserLink(Long userId, String shortName) {
        User2 user2;
        String link = null;
        if (userId != null) {
            long longValue = userId.longValue();
            Map<Long, ? extends User2> map = this.users;
            if (map != null) {
                user2 = map.get(Long.valueOf(longValue));
            } else {
                // Throws when setUsers was never called, so the null below is never used.
                Intrinsics.throwUninitializedPropertyAccessException("users");
                user2 = null;
            }
            if (user2 != null) {
                String userShortName = user2.shortName;
                if (userShortName != null) {
                    shortName = userShortName;
                }
            }
            if (shortName != null) {
                // For user 7 with short name guest this gives [guest](url), where url comes from
                // buildUserUrl with the workspace id first and the user id second.
                link = "[" + shortName + "](" + TwistUrls.buildUserUrl(this.workspaceId, longValue) + ")";
            }
        }
        return link;
    }

    public final void setChannels(Map<Long, ? extends Channel> channels) {
        // A null map is rejected here rather than at lookup time.
        Intrinsics.checkNotNullParameter(channels, "<set-?>");
        this.channels = channels;
    }

    public final void setUsers(Map<Long, ? extends User2> users) {
        // A null map here makes later formatUserLink calls with a non-null id throw.
        this.users = users;
    }
}
