/*
 * Draws a submit action as a button whose colors come from the host config. SubmitButton resolves
 * its modifier and gets colors from buttonColors based on the action's style. It hands e0.i_2.a a
 * click handler and a content block. The click handler reports the action to onActionSubmit. The
 * content block shows the title in the color read from buttonColors.b. buttonColors picks the
 * background from the foreground colors of the host config's default container style, and the
 * light default as content color.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;

import ga.b5_2;

import app.util3.CardTextHelpers;

import i0.q1_2;

import kotlin.NoWhenBranchMatchedException;

import app.config.ProviderHolder;

import app.cardstyle.CardStylesKt;

/**
 * Renders an [Action.Submit] as a button that calls [onActionSubmit].
 * @param submitAction the action to render as a button
 * @param onActionSubmit called when a user clicks the button, with this [submitAction]
 */
public final class SubmitButtonKt {
    public static final void SubmitButton(Action.Submit submitAction, kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        lk.j_2.e(submitAction, "submitAction");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 startedComposer = composer.n(-1977237780);
        u0.f_2 actualModifier;
        // Bit 4 of defaults marks modifier, the third parameter, as omitted, so u0.f_2.a_2.a is
        // used in its place.
        if ((defaults & 4) != 0) {
            int modifierCompanion = u0.f_2.x;
            actualModifier = u0.f_2.a_2.a;
        } else {
            actualModifier = modifier;
        }
        e0.a_2 buttonColors = buttonColors(submitAction.getStyle(), startedComposer);
        final class OnClick extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                // Every click reports this same submitAction, with null as the string argument.
                onActionSubmit.W(submitAction, null);
                return yj.o_2.a;
            }

            public OnClick() {
                super(0);
            }
        }
        final class ButtonContent extends lk.l_2 implements kk.q {
            @Override
            public Object x(Object rowScope, Object composerArg, Object changedArg) {
                y.w0_2 buttonScope = (y.w0_2) rowScope;
                i0.g_2 contentComposer = (i0.g_2) composerArg;
                int contentChanged = ((Number) changedArg).intValue();
                lk.j_2.e(buttonScope, "$this$Button");
                // Skipping needs (contentChanged & 0x51) to equal 0x10, e.g. 0x10 and 0x12 qualify
                // but 0x11 does not. When q() also holds, y() is called instead of drawing the
                // content.
                if ((contentChanged & 0x51 ^ 0x10) == 0 && contentComposer.q()) {
                    contentComposer.y();
                } else {
                    // A missing title is shown as an empty string. The text color is read from
                    // buttonColors.b(true, ...) on each run of the content.
                    String title = submitAction.getTitle();
                    CardTextKt.CardText(title == null ? "" : title, null, (z0.q) buttonColors.b(true, contentComposer, 6).getValue(), null, false, false,
                            contentComposer, 0, 58);
                }
                return yj.o_2.a;
            }

            public ButtonContent() {
                super(3);
            }
        }
        // changed >> 3 & 0x70 keeps three of the caller's bits, e.g. 0x380 becomes 0x70.
        // 0x30000000 and 380 are passed as fixed flags.
        e0.i_2.a(new OnClick(), actualModifier, false, null, null, null, buttonColors, null, b5_2.j(startedComposer, -819894816, true, new ButtonContent()), startedComposer,
                changed >> 3 & 0x70 | 0x30000000, 380);
        // w() may be null; otherwise the Restart replays SubmitButton with the resolved modifier
        // and changed | 1.
        q1_2 updateScope = startedComposer.w();
        if (updateScope != null) {
            u0.f_2 restartModifier = actualModifier;
            final class Restart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    SubmitButtonKt.SubmitButton(submitAction, onActionSubmit, restartModifier, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public Restart() {
                    super(2);
                }
            }
            updateScope.a(new Restart());
        }
    }

    /**
     * Opens group -90422746 and closes it before returning. A null style is treated as
     * Action.Style.Default.
     */
    public static final e0.a_2 buttonColors(Action.Style style, i0.g_2 composer) {
        composer.d(-90422746);
        Action.Style style1;
        if (style == null) {
            style1 = Action.Style.Default;
        } else {
            style1 = style;
        }
        HostConfig hostConfig = composer.t(ProviderHolder.hostConfig);
        lk.j_2.e(hostConfig, "<this>");
        lk.j_2.e(style1, "style");
        // The mapping array turns the style's ordinal into a case number, and only cases 1 to 3
        // are handled; any other value throws NoWhenBranchMatchedException.
        int[] styleMapping = CardStylesKt.WhenMappings.$SwitchMap$com$melnolor$adaptive_cardist$model$action$Action$Style;
        // Background color depends on the action style
        long backgroundColor;
        // Case 1 takes the accent subtle color, case 2 the accent default and case 3 the attention
        // default. Each comes from the default container's foreground colors and is parsed to a
        // long by parseColorToLong.
        switch (styleMapping[style1.ordinal()]) {
            case 1:
                backgroundColor = CardTextHelpers.parseColorToLong(hostConfig.getContainerStyles().getDefault().getForegroundColors().getAccent().getSubtle());
                break;
            case 2:
                backgroundColor = CardTextHelpers.parseColorToLong(hostConfig.getContainerStyles().getDefault().getForegroundColors().getAccent().getDefault());
                break;
            case 3:
                backgroundColor = CardTextHelpers.parseColorToLong(hostConfig.getContainerStyles().getDefault().getForegroundColors().getAttention().getDefault());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        composer.d(1181846006);
        // This switch reads the same mapping as the first one, so any style that got past the
        // first reaches case 1 to 3 here. All three get the light default foreground as content
        // color.
        switch (styleMapping[style1.ordinal()]) {
            case 1:
            case 2:
            case 3:
                {
                    long contentColor = CardTextHelpers.parseColorToLong(hostConfig.getContainerStyles().getDefault().getForegroundColors().getLight()
                            .getDefault());
                    // Group 1181846006 is closed before the colors are built, and -90422746 after,
                    // matching the two d() calls in reverse order.
                    composer.J();
                    e0.a_2 colors = e0.b_2.a.a(backgroundColor, contentColor, 0L, 0L, composer, 32768, 12);
                    composer.J();
                    return colors;
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
