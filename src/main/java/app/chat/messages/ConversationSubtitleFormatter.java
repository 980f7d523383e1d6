package app.chat.messages;

import android.content.Context;

import androidx.annotation.NonNull;

import app.model.Conversation;

import com.zallano.R;
import com.squareup.phrase.Phrase;

/**
 * Formats the subtitle of the details of a Conversation.
 */
public final class ConversationSubtitleFormatter {

    public final @NonNull Context context;

    /** Constructor. */
    public ConversationSubtitleFormatter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Format the subtitle of the details of the Conversation.
     * It contains the number of participants in the conversation.
     * @param conversation The Conversation to display the subtitle for.
     * @return The subtitle of the Conversation.
     */
    public final CharSequence formatSubtitle(Conversation conversation) {
        // Private conversations give null, so callers must accept a missing subtitle.
        CharSequence result;

        // If the conversation is private, return no subtitle.
        if (conversation.isPrivate)
            result = null;
        else {
            // If the conversation is not private, return the number of participants.
            int counter = conversation.userIds.length;

            // Get the resource string for the counter.
            String placeholder = context.getResources().getQuantityString(R.plurals.conversation_subtitle, counter);
            Phrase formatter = Phrase.from(placeholder);
            // The key "counter" must match the placeholder name used in the plural strings.
            formatter.put("counter", counter);
            result = formatter.format();
        }
        return result;
    }
}
