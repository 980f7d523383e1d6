/*
 * Renders a rich text block by joining its inline pieces into one styled text and drawing it with
 * the block's horizontal alignment. Each inline is styled from the host config read from a
 * composition local. A text run uses its own color, subtlety, size and weight, while plain text
 * uses the config's default color, size and weight. The restart scope replays the call with the
 * same element and modifier, so recomposition goes through the same path.
 */
package app.card.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.element.Inline;
import com.melnolor.adaptive_cardist.model.element.RichTextBlock;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;

import app.utils.AppUtils;

import app.cardstyle.AlignmentMapper;
import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;

import app.utils.s4_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class RichTextBlockKt {
    public static final void renderRichTextBlock(final RichTextBlock element, Modifier modifier, Composer parentComposer, final int changed, final int defaults) {
        u0.a_2.b_2 alignment;
        t1.n_2 spanStyle;
        Intrinsics.checkNotNullParameter(element, "element");
        Composer composer = parentComposer.startRestartGroup(-679115312);
        // The modifier is the second parameter, so its default flag is 1 << 1 = 2. With defaults 2
        // it becomes Modifier.Companion, and with defaults 0 the caller's modifier is kept.
        if ((defaults & 2) != 0) {
            modifier = Modifier.Companion;
        }
        t1.a_2.a_3 builder = new t1.a_2.a_3(0, 1);
        Iterator<Inline> it = element.getInlines().iterator();
        while (it.hasNext()) {
            Inline inline = it.next();
            // Each inline opens and closes its own replaceable group around the host config read
            // and the style choice.
            composer.startReplaceableGroup(1492628429);
            HostConfig hostConfig = composer.consume(ProviderHolder.LocalHostConfig);
            if (inline instanceof Inline.TextRun) {
                Inline.TextRun textRun = (Inline.TextRun) inline;
                // isSubtle is compared to Boolean.TRUE, so a null value counts as not subtle, the
                // same as false.
                spanStyle = new t1.n_2(CardStylesKt.resolveForegroundColor(hostConfig, textRun.getColor(), Intrinsics.areEqual(textRun.isSubtle(), Boolean.TRUE), null, 4),
                        CardStylesKt.resolveFontSize(hostConfig, textRun.getSize(), false, 2),
                        CardStylesKt.resolveFontWeight(hostConfig, textRun.getWeight(), false, 2), null, null, null, null, 0L, null, null, null, 0L,
                        null, null, 16376);
            } else {
                // Only TextRun and Text are handled; any other Inline subtype throws
                // NoWhenBranchMatchedException and aborts the whole block.
                if (!(inline instanceof Inline.Text)) {
                    throw new NoWhenBranchMatchedException();
                }
                spanStyle = new t1.n_2(AppUtils.defaultColor(hostConfig, false, 1), AppUtils.fontSize(hostConfig), AppUtils.fontWeight(hostConfig), null, null, null, null, 0L,
                        null, null, null, 0L, null, null, 16376);
            }
            composer.endReplaceableGroup();
            int styleIndex = builder.f(spanStyle);
            // builder.e is called in finally with the index returned by builder.f, so the pair
            // stays matched even if builder.b throws.
            try {
                builder.b(inline.getText());
            } finally {
                builder.e(styleIndex);
            }
        }
        t1.a_2 text = builder.g();
        HorizontalAlignment horizontalAlignment2 = element.getHorizontalAlignment();
        // If the block has no horizontal alignment, or the mapper returns null for it, the fixed
        // constant u0.a_2.a_3.n is used instead.
        if (horizontalAlignment2 == null || (alignment = AlignmentMapper.toAlignment(horizontalAlignment2)) == null) {
            alignment = u0.a_2.a_3.n;
        }
        Modifier textModifier = y.b1_2.u(modifier, alignment, false, 2);
        final Modifier modifier2 = modifier;
        s4_2.b(text, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, null, composer, 0, 64,
                131068);
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2<Composer, Integer, Unit>() {
                @Override
                public Unit invoke(Composer composer2, Integer restartChanged) {
                    // The replay sets the lowest bit of changed and passes defaults unchanged.
                    RichTextBlockKt.renderRichTextBlock(element, modifier2, composer2, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
