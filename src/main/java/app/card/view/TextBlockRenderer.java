/*
 * Renders a card text block as markdown text styled from the host config in scope. The block's
 * alignment, wrap flag, size, color, subtle flag and weight are mapped onto a positioning
 * modifier, an int mode and a TextStyle. Markdown colors are built from the host's accent color,
 * and markdown dimensions from its spacing, separator thickness and default font sizes; all of it
 * is handed to markdownText. Arguments are never checked for change, so the body runs on every
 * pass, and a restart lambda reruns it with the same block.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.config.SpacingConfig;
import com.melnolor.adaptive_cardist.model.element.TextBlock;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;

import app.AppLog;
import app.cardstyle.CardStylesKt;
import app.cardstyle.HorizontalAlignments;
import app.config.ProviderHolder;
import app.utils.AppUtils;

import core.DimensFactory;

import font.FontWeight;

import foundation.Sizes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import markdown.compose.MarkdownColors;
import markdown.compose.MarkdownDimens;
import markdown.compose.MarkdownTextKt;

import runtime.Composer2;
import runtime.ScopeUpdateScope;

import sizing.BundleUtils;

import text.TextStyle;

import ui.Alignment;
import ui.Modifier;

import unit.Dp;

public final class TextBlockRenderer {
    public static final void renderTextBlock(TextBlock textBlock, Modifier modifier, Composer2 composer2, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(textBlock, "textBlock");
        Composer2 composer = composer2.startRestartGroup(-632628585);
        Modifier modifier2;
        // Only bit 1 of defaults is read. When it is set, the caller's modifier is replaced by the
        // bare Modifier, which is also what the restart lambda captures.
        if ((defaults & 2) != 0) {
            modifier2 = Modifier.Companion.INSTANCE;
        } else {
            modifier2 = modifier;
        }
        HostConfig hostConfig = composer.consume(ProviderHolder.hostConfig);
        String text = textBlock.getText();
        HorizontalAlignment horizontalAlignment = textBlock.getHorizontalAlignment();
        Dp smallDp = null;
        Alignment.Horizontal alignment;
        if (horizontalAlignment == null) {
            alignment = null;
        } else {
            alignment = HorizontalAlignments.toAlignment(horizontalAlignment);
        }
        // A block without an alignment is placed at the start. wrapContentWidth lets the text take
        // its own width at that position.
        Modifier textModifier = Sizes.wrapContentWidth(modifier2, alignment == null ? Alignment.Companion.Start : alignment, false, 2);
        Boolean shouldWrap = textBlock.getShouldWrap();
        Boolean trueValue = Boolean.TRUE;
        // Only an explicit TRUE selects 3; false and null both give 1.
        int wrapMode = Intrinsics.areEqual(shouldWrap, trueValue) ? 3 : 1;
        long fontSize = CardStylesKt.resolveFontSize(hostConfig, textBlock.getSize(), false, 2);
        // The subtle flag likewise counts only when it is exactly TRUE.
        long foregroundColor = CardStylesKt.resolveForegroundColor(hostConfig, textBlock.getColor(), Intrinsics.areEqual(textBlock.isSubtle(), trueValue), null, 4);
        FontWeight fontWeight = CardStylesKt.resolveFontWeight(hostConfig, textBlock.getWeight(), false, 2);
        // Only foreground color, font size and weight are set; every other style field is passed
        // empty.
        TextStyle textStyle = new TextStyle(foregroundColor, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L,
                null, 262136);
        composer.startReplaceableGroup(729322144);
        long accentColor = AppUtils.accentColor(hostConfig);
        composer.startReplaceableGroup(-1332647627);
        long translucentColor = AppLog.color(545292416);
        // The markdown colors pair a fixed translucent color with the host's accent color.
        MarkdownColors colors = new MarkdownColors(translucentColor, accentColor, null);
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(1812232921);
        // When the host config has no spacing section, all three values fall back: default and
        // padding to 6, small to 4. For example, a null section yields 6, 6 and 4.
        SpacingConfig spacing = hostConfig.getSpacing();
        Dp defaultDp;
        if (spacing == null) {
            defaultDp = null;
        } else {
            float defaultValue = spacing.getDefault();
            defaultDp = new Dp(defaultValue);
        }
        float defaultSpacing = defaultDp == null ? 6 : defaultDp.value;
        SpacingConfig spacing2 = hostConfig.getSpacing();
        Dp paddingDp;
        if (spacing2 == null) {
            paddingDp = null;
        } else {
            float paddingValue = spacing2.getPadding();
            paddingDp = new Dp(paddingValue);
        }
        float padding = paddingDp == null ? 6 : paddingDp.value;
        SpacingConfig spacing3 = hostConfig.getSpacing();
        if (spacing3 != null) {
            float smallValue = spacing3.getSmall();
            smallDp = new Dp(smallValue);
        }
        float smallSpacing = smallDp == null ? 4 : smallDp.value;
        float lineThickness = hostConfig.getSeparatorConfig().getLineThickness();
        // The first three sizes are extra-large, large and medium. The three remaining size slots
        // all get the default font size, each converted to sp.
        long extraLarge = BundleUtils.toSp(hostConfig.getFontTypes().getDefault().getSize().getExtraLarge());
        long large = BundleUtils.toSp(hostConfig.getFontTypes().getDefault().getSize().getLarge());
        long medium = BundleUtils.toSp(hostConfig.getFontTypes().getDefault().getSize().getMedium());
        long defaultSize = BundleUtils.toSp(hostConfig.getFontTypes().getDefault().getSize().getDefault());
        long defaultSize2 = BundleUtils.toSp(hostConfig.getFontTypes().getDefault().getSize().getDefault());
        long defaultSize3 = BundleUtils.toSp(hostConfig.getFontTypes().getDefault().getSize().getDefault());
        // Captured after defaulting, so a restart keeps the substituted modifier.
        Modifier restartModifier = modifier2;
        MarkdownDimens dimens = DimensFactory.markdownDimens(defaultSpacing, padding, smallSpacing, lineThickness, extraLarge, large, medium, defaultSize, defaultSize2, defaultSize3, composer, 0);
        composer.endReplaceableGroup();
        MarkdownTextKt.markdownText(text, textModifier, textStyle, wrapMode, dimens, colors, composer, 4096, 0);
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class TextBlockRestart extends Lambda implements Function2 {
                @Override
                public Object invoke(Object composerObj, Object changedObj) {
                    Composer2 composer3 = (Composer2) composerObj;
                    ((Number) changedObj).intValue();
                    // Reruns with changed | 1 and the original defaults; because the body never
                    // skips, this recomposes the same block in full.
                    TextBlockRenderer.renderTextBlock(textBlock, restartModifier, composer3, changed | 1, defaults);
                    return Unit.INSTANCE;
                }

                public TextBlockRestart() {
                    super(2);
                }
            }
            scope.updateScope(new TextBlockRestart());
        }
    }
}
