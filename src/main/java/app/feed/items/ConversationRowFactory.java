/*
 * Builds one search-result row for a conversation or thread from a SearchItem. When a Channel is
 * given, the row gets a channel label and colour; otherwise it gets a generic label, the theme
 * accent and a title built from member names. The title and snippet both go through formatMarkup,
 * which renders twice: first to strip markup down to plain text, then to highlight the search
 * terms. The meta line holds an optional closed icon followed by the snippet's timestamp. userMap
 * must be assigned before building a row without a channel, or the build throws.
 */
package app.feed.items;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import app.text.SpanUtils;
import app.markdown.MarkupProcessor;
import app.model.Channel;
import app.model.SearchItem;
import app.model.User2;
import app.ui.adapters.UserListAdapter;
import app.util2.MessageStatusText;
import app.util2.UserNames;
import app.util5.AppUtils;

import com.zallano.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.squareup.phrase.Phrase;

public final class ConversationRowFactory {

    public final Context context;
    public final Resources.Theme theme;
    public final MarkupProcessor markupProcessor;
    public final long currentUserId;
    /**
     * Read only in the no-channel branch of createConversationItem; reading it while unassigned
     * throws UninitializedPropertyAccessException.
     */
    public Map<Long, ? extends User2> userMap;

    public ConversationRowFactory(Context context,
                                  Resources.Theme theme,
                                  MarkupProcessor markupProcessor,
                                  long currentUserId) {
        this.context = context;
        this.theme = theme;
        this.markupProcessor = markupProcessor;
        this.currentUserId = currentUserId;
    }

    /**
     * list holds the terms to highlight in the title and snippet, and a null channel selects the
     * member-name branch. A type other than "conversation" or "thread" throws
     * IllegalStateException, and a null snippetLastUpdated fails the date check further down.
     */
    public final UserListAdapter.UserListItem createConversationItem(SearchItem searchItem, List<String> list, Channel channel) {
        CharSequence description = null;
        CharSequence format;
        int accentColor;
        String titleText;
        if (channel != null) {
            Phrase from = Phrase.from(context, R.string.template_channel_label);
            from.put("channel_name", channel.name);

            CharSequence format1 = from.format();
            Intrinsics.checkNotNullExpressionValue(format1, "from(context, R.string.t\u2026                .format()");
            format = format1;
            // For channel rows the accent integer comes from AppUtils.getSize(channel) rather than
            // from the theme.
            accentColor = AppUtils.getSize(channel);
            titleText = titleOrUntitled(searchItem.title);
        } else {
            String string = context.getString(R.string.search_conversation_label);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026earch_conversation_label)");
            accentColor = AppUtils.getThemeColor(theme, R.attr.colorAccent);
            format = string;

            Map<Long, ? extends User2> map = this.userMap;
            if (map == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userMap");
                map = null;
            }
            long userId = currentUserId;
            // without a title the conversation is named after its members
            String searchTitle = searchItem.title;
            String title;
            // A non-empty stored title wins. With exactly one member id, that user's name is
            // formatted alone. Otherwise formatUserNames receives all ids plus the current user's
            // id. A null id list leaves the title null, so titleOrUntitled supplies the fallback.
            if (searchTitle != null && searchTitle.length() != 0) {
                title = searchItem.title;
            } else {
                List<Long> userIds = searchItem.userIds;
                if (userIds != null && userIds.size() == 1) {
                    List<Long> ids = searchItem.userIds;
                    title = ids != null ? UserNames.formatUserName(kotlin.collections.CollectionsKt.toLongArray(ids), map) : null;
                } else {
                    List<Long> ids = searchItem.userIds;
                    title = ids != null ? UserNames.formatUserNames(kotlin.collections.CollectionsKt.toLongArray(ids), null, map, null, userId) : null;
                }
            }
            titleText = titleOrUntitled(title);
        }

        // Row kind is 0 for a conversation and 1 for a thread; any other type throws here, before
        // anything else is formatted.
        int i = 1;
        String itemTypeName = searchItem.type;
        if (Intrinsics.areEqual(itemTypeName, "conversation")) {
            i = 0;
        } else if (!Intrinsics.areEqual(itemTypeName, "thread")) {
            throw new IllegalStateException(Intrinsics.stringPlus("unknown type: ", searchItem));
        }

        String id = searchItem.id;
        // The title gets the same markup stripping and term highlighting as the snippet.
        CharSequence formatMarkup = formatMarkup(titleText, list);

        String snippet = searchItem.snippet;
        // Without a snippet the description stays null.
        if (snippet != null) {
            description = formatMarkup(snippet, list);
        }


        Context localContext = context;
        Resources.Theme localTheme = theme;
        Boolean closed = searchItem.closed;
        Date date = searchItem.snippetLastUpdated;
        Intrinsics.checkNotNullParameter(localContext, "context");
        Intrinsics.checkNotNullParameter(localTheme, "theme");
        Intrinsics.checkNotNullParameter(date, "date");
        // closed is a nullable Boolean, so only an explicit TRUE adds the icon and null counts as
        // open. A closed item gets spacing, the icon, spacing again, then the timestamp; an open
        // item gets only the spacing step and the timestamp.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (Intrinsics.areEqual(closed, Boolean.TRUE)) {
            SpanUtils.appendSpaceIfNeeded(spannableStringBuilder);
            SpanUtils.appendClosedIcon(spannableStringBuilder, localTheme);
        }
        SpanUtils.appendSpaceIfNeeded(spannableStringBuilder);
        MessageStatusText.appendTimestamp(spannableStringBuilder, localContext, localTheme, date, false);
        // SpannedString copies the builder's text and spans into an immutable value for the row.
        SpannedString spannedString = new SpannedString(spannableStringBuilder);


        Long lastSnippetCreatorId = searchItem.snippetCreatorId;
        Long modelChannelId = searchItem.channelId;
        Long modelThreadId = searchItem.threadId;
        Long commentId = searchItem.commentId;
        Long conversationId = searchItem.conversationId;
        Long messageId = searchItem.messageId;

        // The third argument is always null and the tenth always false for search rows. The
        // channel, thread, comment, conversation and message ids are passed through from the
        // search item unchanged.
        return new UserListAdapter.UserListItem(i, id, null, formatMarkup, description, format, Integer.valueOf(accentColor), spannedString, lastSnippetCreatorId, false, modelChannelId, modelThreadId, commentId, conversationId, messageId);
    }

    /**
     * Only a length-zero or null title counts as empty. For example, null and "" both yield the
     * localized untitled string, while " " is returned as is.
     */
    public final String titleOrUntitled(String title) {
        boolean isEmpty = true;

        if (title != null && title.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            title = context.getString(R.string.untitled);
        }
        Intrinsics.checkNotNullExpressionValue(title, "when {\n        title.isN\u2026      else -> title\n    }");
        return title;
    }

    /**
     * The inner render clears markup and is flattened to a plain String, dropping any spans. The
     * outer render applies highlights for list to that plain text, and its styled text is
     * returned.
     */
    public final CharSequence formatMarkup(String source, List<String> list) {
        return markupProcessor.render(markupProcessor.render(source, theme, MarkupClearAction.INSTANCE).getText().toString(), theme, new MarkupHighlightAction(list)).getStyledText();
    }
}
