/*
 * Renders a two-line message that ends in a mention through the realtime client's markup renderer,
 * then checks the one-line snippet text and its mention span.
 */
package app.markdown;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.test.core.app.ApplicationProvider;

import app.tabs.TabFactory;
import com.zallano.StartApp;
import com.zallano.Twist;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The one-line snippets of the inbox and conversation lists: lines joined, a mention still drawn as one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkupSnippetTest {
    @Test
    public void snippetKeepsReferences() {
        Context context = ApplicationProvider.getApplicationContext();
        // The builder callback resets the builder and applies the default tabs before build()
        // produces the Spanned.
        Spanned text = (Spanned) Twist.getRealtimeClient().render("hi\n\n[Ann](twist-mention://5)", context.getTheme(), builder -> {
            builder.reset();
            builder.applyStyles(TabFactory.buildDefaultTabs(context, context.getTheme(), 1L), Collections.emptySet(), 1L);
            return null;
        }).build();

        // Each of the two newlines becomes one space, while the mention markup stays in the text
        // underneath its span.
        assertEquals("hi  [Ann](twist-mention://5)", text.toString());
        // The first ReplacementSpan must cover exactly the mention markup, so the mention is drawn
        // as a single unit.
        ReplacementSpan mention = text.getSpans(0, text.length(), ReplacementSpan.class)[0];
        assertEquals("[Ann](twist-mention://5)", text.subSequence(text.getSpanStart(mention), text.getSpanEnd(mention)).toString());
    }
}
