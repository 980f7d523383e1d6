/*
 * Turns posts, a conversation's last message, drafts and users into Snippet previews that hold
 * text, a sender id and an avatar. Each builder picks one text source in priority order: a system
 * message description, a deletion notice, the first attachment's name behind the prefixPaperclip
 * marker, or the plain content. It may then put "Sender: " in front through applySenderPrefix.
 * Sender names and avatars are looked up in the users map, which stays null until setUsers is
 * called, so that call must come before any snippet that needs a user lookup. The int defaults
 * parameters stand in for default arguments, with each bit replacing one argument by its default.
 */
package app.util2;

import android.content.Context;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.avatars.AvatarPresets;
import app.base.BaseUser;
import app.model.Attachment;
import app.model.Conversation;
import com.zallano.model.Draft;
import app.model.Message2;
import app.model.Post;
import app.model.PostSnippetBundle;
import app.model.SystemMessage;
import app.model.User2;
import app.util.AppHelpers;
import app.utils.AppUtils;

import com.zallano.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class SnippetFormatter {
    /**
     * Shared lookup from user id to user, used for names and avatars; setUsers can swap it at any
     * time.
     */
    public Map<Long, ? extends User2> users;
    /**
     * Compared with a sender id to decide when currentUserName replaces the user's short name, and
     * used as the sender of draft snippets.
     */
    public final long currentUserId;
    public final SystemMessageFactory systemMessageFactory;
    public final boolean showBotLabel;
    public final String currentUserName;
    public final String emptySnippet;
    public final String commentDeletedText;
    public final String messageDeletedText;
    public final String botUnavailableText;

    /**
     * All display strings are read from resources once here, so the formatter keeps the language
     * that was active when it was created.
     */
    public SnippetFormatter(Context context, long currentUserId, SystemMessageFactory systemMessageFactory,
            boolean showBotLabel) {
        this.currentUserId = currentUserId;
        this.systemMessageFactory = systemMessageFactory;
        this.showBotLabel = showBotLabel;
        currentUserName = context.getString(R.string.current_user_name);
        emptySnippet = context.getString(R.string.conversation_empty_snippet);
        commentDeletedText = context.getString(R.string.comment_was_deleted);
        messageDeletedText = context.getString(R.string.conversation_message_was_deleted);
        botUnavailableText = context.getString(R.string.conversation_bot_unavailable);
    }

    // Bit 8 of the mask selects the default showBotLabel (false).
    public SnippetFormatter(Context context, long currentUserId, SystemMessageFactory systemMessageFactory,
            boolean showBotLabel, int defaults) {
        // Other bits of defaults are ignored: 8 forces false and 0 keeps the given value.
        this(context, currentUserId, systemMessageFactory, (defaults & 8) != 0 ? false : showBotLabel);
    }

    // Bit 4 of the mask selects the default showSenderPrefix (true).
    public static Snippet buildPostSnippet(SnippetFormatter formatter, Post post, PostSnippetBundle postBundle,
            boolean showSenderPrefix, int defaults) {
        if ((defaults & 4) != 0) {
            showSenderPrefix = true;
        }
        Snippet snippet;
        // Bundle data wins over the post itself whenever a bundle is given.
        if (postBundle != null) {
            // Thread state changes never get the sender-name prefix; their text is built around
            // the system message description.
            if (AppHelpers.isThreadStateChange(postBundle.systemMessage)) {
                String message;
                if (postBundle.removed) {
                    message = formatter.systemMessageFactory.describeSystemMessage(postBundle.systemMessage);
                    if (message == null) {
                        message = postBundle.content;
                    }
                } else {
                    String attachment;
                    // Empty content with an attachment gives the description, then ": ", then the
                    // marker and the file name; for example, description "D" with file "a.pdf"
                    // gives "D: " followed by the marker and "a.pdf".
                    if (postBundle.content.length() == 0 && (attachment = postBundle.attachment) != null) {
                        String label = formatter.prefixPaperclip(attachment);
                        String senderName = formatter.systemMessageFactory.describeSystemMessage(postBundle.systemMessage);
                        message = formatter.joinSenderPrefix(label, senderName == null ? postBundle.content : senderName);
                    } else if (postBundle.content.length() > 0) {
                        String senderName = formatter.systemMessageFactory.describeSystemMessage(postBundle.systemMessage);
                        message = formatter.joinSenderPrefix(postBundle.content,
                                senderName == null ? postBundle.content : senderName);
                    } else {
                        // With no content and no attachment, the description stands alone, falling
                        // back to the raw content when the factory returns null.
                        message = formatter.systemMessageFactory.describeSystemMessage(postBundle.systemMessage);
                        if (message == null) {
                            message = postBundle.content;
                        }
                    }
                }
                long creator = postBundle.creator;
                // The avatar can come from a user-mask system message instead of the creator.
                Avatar avatar = formatter.resolveSenderInfo(creator, postBundle.systemMessage);
                snippet = new Snippet(message, creator, avatar);
            } else if (postBundle.removed) {
                // The trailing 8 keeps self false, so the current user's own posts are prefixed
                // with their short name, not currentUserName.
                String message = formatWithSender(formatter, formatter.commentDeletedText, showSenderPrefix,
                        postBundle.creator, postBundle.systemMessage, false, 8);
                long creator = postBundle.creator;
                Avatar avatar = formatter.resolveSenderInfo(creator, postBundle.systemMessage);
                snippet = new Snippet(message, creator, avatar);
            } else {
                SystemMessage systemMessage = postBundle.systemMessage;
                // Other system messages show their description with no prefix, and the avatar is
                // looked up from the creator alone, since null is passed instead of the message.
                if (systemMessage != null && !AppHelpers.isUserMaskMessage(systemMessage)) {
                    String described = formatter.systemMessageFactory.describeSystemMessage(postBundle.systemMessage);
                    String message = described == null ? postBundle.content : described;
                    long creator = postBundle.creator;
                    Avatar avatar = formatter.resolveSenderInfo(creator, null);
                    snippet = new Snippet(message, creator, avatar);
                } else {
                    // An empty body with an attachment returns early with the attachment label;
                    // otherwise the content is used, even when it is empty.
                    if (postBundle.content.length() == 0) {
                        String attachment = postBundle.attachment;
                        if (attachment != null) {
                            String message = formatWithSender(formatter, formatter.prefixPaperclip(attachment),
                                    showSenderPrefix, postBundle.creator, postBundle.systemMessage, false, 8);
                            long creator = postBundle.creator;
                            Avatar avatar = formatter.resolveSenderInfo(creator, postBundle.systemMessage);
                            return new Snippet(message, creator, avatar);
                        }
                    }
                    String message = formatWithSender(formatter, postBundle.content, showSenderPrefix,
                            postBundle.creator, postBundle.systemMessage, false, 8);
                    long creator = postBundle.creator;
                    Avatar avatar = formatter.resolveSenderInfo(creator, postBundle.systemMessage);
                    snippet = new Snippet(message, creator, avatar);
                }
            }
        } else {
            // Without a bundle, the same rules run on the post, using only its first attachment;
            // unlike the bundle path, there is no thread-state or deletion handling.
            SystemMessage systemMessage = (SystemMessage) post.systemMessage;
            if (systemMessage != null && !AppHelpers.isUserMaskMessage(systemMessage)) {
                String described = formatter.systemMessageFactory.describeSystemMessage(
                        (SystemMessage) post.systemMessage);
                if (described == null) {
                    described = post.content;
                }
                // Both the description and the content may be null, which yields an empty string.
                String message = described == null ? "" : described;
                long creator = post.creator;
                Avatar avatar = formatter.resolveSenderInfo(creator, null);
                snippet = new Snippet(message, creator, avatar);
            } else {
                if (post.content.length() == 0) {
                    Attachment[] attachments = post.attachments;
                    if (attachments != null && attachments.length != 0) {
                        String message = formatWithSender(formatter, formatter.attachmentLabel(kotlin.collections.ArraysKt.first(attachments)),
                                showSenderPrefix, post.creator, (SystemMessage) post.systemMessage, false, 8);
                        long creator = post.creator;
                        Avatar avatar = formatter.resolveSenderInfo(creator, (SystemMessage) post.systemMessage);
                        return new Snippet(message, creator, avatar);
                    }
                }
                String message = formatWithSender(formatter, post.content, showSenderPrefix, post.creator,
                        (SystemMessage) post.systemMessage, false, 8);
                long creator = post.creator;
                Avatar avatar = formatter.resolveSenderInfo(creator, (SystemMessage) post.systemMessage);
                snippet = new Snippet(message, creator, avatar);
            }
        }
        return snippet;
    }

    // Bit 4 of the mask drops the system message, bit 8 resets self to false.
    public static String formatWithSender(SnippetFormatter formatter, String message, boolean showSenderPrefix,
            long senderUserId, SystemMessage systemMessage, boolean self, int defaults) {
        // Static, so callers pass the formatter explicitly; for example, defaults 12 drops the
        // system message and forces self to false.
        return formatter.applySenderPrefix(message, showSenderPrefix, senderUserId,
                (defaults & 4) != 0 ? null : systemMessage, (defaults & 8) != 0 ? false : self);
    }

    public final Snippet buildMessageSnippet(Conversation message) {
        Snippet snippet;
        // A private conversation with no last message gets a Snippet with null text.
        if (message.isPrivate && (Message2) message.lastMessage == null) {
            snippet = new Snippet(null, 0L, null, 6);
        } else {
            Message2 lastMessage = (Message2) message.lastMessage;
            String text;
            if (lastMessage == null) {
                text = emptySnippet;
            } else if (lastMessage.removed) {
                // Deleted messages show the deletion notice, with currentUserName as the prefix
                // when the current user sent them.
                text = formatWithSender(this, messageDeletedText, true, lastMessage.creator, null, true, 4);
            } else {
                SystemMessage systemMessage = (SystemMessage) lastMessage.systemMessage;
                // Non-mask system messages are described by the factory as a whole event, without
                // a sender prefix.
                if (systemMessage != null && !AppHelpers.isUserMaskMessage(systemMessage)) {
                    text = systemMessageFactory.describeEvent(lastMessage);
                } else {
                    Attachment[] attachments = lastMessage.attachments;
                    // The attachment label replaces only an empty body. self is true here, so the
                    // current user's own messages carry currentUserName.
                    if (lastMessage.content.length() == 0 && attachments != null && attachments.length != 0) {
                        text = applySenderPrefix(attachmentLabel(kotlin.collections.ArraysKt.first(attachments)), true, lastMessage.creator,
                                (SystemMessage) lastMessage.systemMessage, true);
                    } else {
                        text = applySenderPrefix(lastMessage.content, true, lastMessage.creator,
                                (SystemMessage) lastMessage.systemMessage, true);
                    }
                }
            }
            // Conversation snippets carry no sender id or avatar.
            snippet = new Snippet(text, 0L, null, 6);
        }
        return snippet;
    }

    public final Snippet buildAttachmentSnippet(Draft draft) {
        String content = draft.getContent();
        // A draft with no text but with attachments is labeled by its first attachment; otherwise
        // its content is used as is, which can be null or empty.
        if (content == null || content.length() == 0) {
            Collection<?> attachments = draft.getAttachments();
            if (attachments != null && !attachments.isEmpty()) {
                List<com.zallano.model.Attachment> list = draft.getAttachments();
                return new Snippet(attachmentLabel(list == null ? null : kotlin.collections.CollectionsKt.first(list)), currentUserId, null, 4);
            }
        }
        return new Snippet(draft.getContent(), currentUserId, null, 4);
    }

    public final Snippet buildUserSnippet(User2 user) {
        // Bots get the unavailable text only when showBotLabel is on; everyone else gets
        // AppUtils.professionOrDefault.
        return new Snippet(user.bot && showBotLabel ? botUnavailableText : AppUtils.professionOrDefault(user), 0L,
                null, 6);
    }

    public final Avatar resolveSenderInfo(long senderUserId, SystemMessage systemMessage) {
        // A user-mask message supplies its own avatar only when it carries both a name and an
        // avatar URL; otherwise the sender is looked up by id.
        if (AppHelpers.isUserMaskMessage(systemMessage)) {
            String userName = systemMessage.userName;
            if (userName != null) {
                String avatarUrl = systemMessage.avatarUrl;
                if (avatarUrl != null) {
                    return AvatarPresets.fromUrl(userName, avatarUrl);
                }
            }
        }
        User2 user = users.get(senderUserId);
        Avatar avatar = user == null ? null : AvatarPresets.fromMember(user);
        // Senders missing from users, or users without an avatar, fall back to
        // AvatarPresets.EMPTY.
        if (avatar == null) {
            avatar = AvatarPresets.EMPTY;
        }
        return avatar;
    }

    public final String attachmentLabel(Attachment attachment) {
        // A null attachment or file name gives an empty string, because prefixPaperclip returns ""
        // for null.
        return prefixPaperclip(attachment == null ? null : attachment.fileName);
    }

    /** The same label for an attachment of a draft. */
    public final String attachmentLabel(com.zallano.model.Attachment attachment) {
        return prefixPaperclip(attachment == null ? null : attachment.fileName);
    }

    public final void setUsers(Map<Long, ? extends User2> users) {
        this.users = users;
    }

    public final String prefixPaperclip(String input) {
        String output = "";
        if (input != null) {
            output = "\ud83d\udcce" + input;
        }
        return output;
    }

    public final String joinSenderPrefix(String input, String senderName) {
        // For example, "Ann" and "hi" give "Ann: hi".
        return senderName + ": " + input;
    }

    public final String applySenderPrefix(String input, boolean showSenderPrefix, long senderUserId,
            SystemMessage systemMessage, boolean self) {
        // The name is taken in priority order: a user-mask message's name, then currentUserName
        // when self is true and the sender is the current user, then the user's short name from
        // users. A mask message without a name, or an unknown sender, leaves the input unprefixed.
        // With showSenderPrefix false, the input is returned unchanged.
        if (showSenderPrefix) {
            String senderName = null;
            if (AppHelpers.isUserMaskMessage(systemMessage)) {
                senderName = systemMessage.userName;
            } else if (self && senderUserId == currentUserId) {
                senderName = currentUserName;
            } else {
                BaseUser user = users.get(senderUserId);
                if (user != null) {
                    senderName = user.shortName;
                }
            }
            if (senderName != null) {
                input = joinSenderPrefix(input, senderName);
            }
        }
        return input;
    }

    /** The conversation list loader's name for buildMessageSnippet. */
    public final Snippet format(Conversation conversation) {
        return buildMessageSnippet(conversation);
    }
}
