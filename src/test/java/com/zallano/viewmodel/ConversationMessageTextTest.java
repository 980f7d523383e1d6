/*
 * Builds three message rows through the conversation view model and checks what each row shows.
 * One regular message carries bold markdown, a link and a mention, one carries a
 * paused-integration system message, and one is flagged deleted. The regular row's text is read as
 * a Spanned so that its style, link and replacement spans can be inspected, and its snippet is
 * checked as plain text.
 */
package com.zallano.viewmodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import androidx.test.core.app.ApplicationProvider;

import app.model.Message2;
import app.model.SystemMessage;
import app.ui.adapters.MessageListAdapter;
import com.zallano.StartApp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A conversation's message rows show the message rendered (markdown, links, mentions), not its source, and
 * its plain snippet; a system message as its description, a deleted one as the deleted label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationMessageTextTest {
    @Test
    public void messageRowShowsRenderedText() {
        Context context = ApplicationProvider.getApplicationContext();
        ConversationDetailViewModel viewModel = new ConversationDetailViewModel();
        // Configures the view model through its reducer, starting from the initial state, with the
        // application context and its theme before any rows are built.
        viewModel.reduce(ConversationDetailViewModel.Initial.INSTANCE, new ConversationDetailViewModel.ConfigurationEvent(
                context, context.getTheme(), 1L, 2L, 3L, -1L, null, false));
        Message2 message = new Message2(10L, 0L, 2L, 3L, 7L, "**hi** see [docs](https://example.com/docs) [Ann](twist-mention://5)",
                new Date(), null, null, null, null, false, null, null, 0L);
        SystemMessage paused = new SystemMessage("INTEGRATION_PAUSED", null, null, null, null, null, null, "Bot",
                "https://example.com/bot", null, null, null, null, null, null, null, null, null, null);
        // Empty content with a SystemMessage attached: the row's text comes from that system
        // message, here from its type and the name "Bot".
        Message2 system = new Message2(11L, 1L, 2L, 3L, 7L, "", new Date(), null, null, null, null, false, null, paused, 0L);
        // Differs from a plain empty message only by the deleted flag, set to true.
        Message2 deleted = new Message2(12L, 2L, 2L, 3L, 7L, "", new Date(), null, null, null, null, true, null, null, 0L);

        List<MessageListAdapter.AdapterItem> rows = viewModel.buildMessageItems(1L, Collections.emptyMap(),
                Arrays.asList(message, system, deleted), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(),
                Collections.emptyMap());
        // Rows come back in reverse input order: the first message given is at index 2, and the
        // deleted one is at index 0.
        Spanned text = (Spanned) rows.get(2).text;

        // The bold markers and the link target drop out of the visible text, while the mention's
        // source stays in it.
        assertEquals("hi see docs [Ann](twist-mention://5)", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals("hi", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        assertEquals("https://example.com/docs", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        // The mention keeps its source and is drawn by its reference span.
        ReplacementSpan mention = text.getSpans(0, text.length(), ReplacementSpan.class)[0];
        assertEquals("[Ann](twist-mention://5)", text.subSequence(text.getSpanStart(mention), text.getSpanEnd(mention)).toString());
        // Unlike the text, the snippet shows the mention as its name after an at sign.
        assertEquals("hi see docs @Ann", rows.get(2).snippet.toString());
        assertEquals("Bot was paused", rows.get(1).text.toString());
        assertEquals("Conversation message was deleted", rows.get(0).text.toString());
    }
}
