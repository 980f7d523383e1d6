/*
 * Draws one entry inside an animated vertical-visibility scope: a clickable box that sends the
 * stored item to onItemClick, holding a row with an icon picked by the item's ordinal and the
 * label text. x first builds or reuses the click handler, then opens the box node and the row node
 * inside it, and closes both at the end in reverse order. changedFlags is reshaped into the flag
 * words for the row, icon and text calls.
 */
package app.integrations.ui;

import app.model.LinkType;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import app.utils.i1_2;
import app.utils.s4_2;

import i0.j2_2;
import i0.s1_2;

import java.util.Objects;

import y.v0_2;

public final class BottomSheetActionItem extends lk.l_2 implements kk.q {
    public final kk.l_2<LinkType, yj.o_2> onItemClick;
    public final LinkType item;
    public final int changedFlags;
    public final u0.f_2 modifier;
    public final String label;

    @Override
    public Object x(Object scopeArg, Object composerArg, Object changedArg) {
        t.d_2 animatedVisibilityScope = (t.d_2) scopeArg;
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        lk.j_2.e(animatedVisibilityScope, "$this$AnimatedVerticalVisibility");
        u0.f_2.a_2 companion = u0.f_2.a_2.a;
        kk.l_2<LinkType, yj.o_2> clickCallback = this.onItemClick;
        LinkType linkType = this.item;
        composer.d(-3686552);
        // A new ActionItemClickHandler is made only when composer.M reports a change in the
        // callback or the item, or when composer.e() returns i0.g_2.a_2.b. Otherwise the handler
        // stored earlier is reused.
        boolean changed = composer.M(clickCallback) | composer.M(linkType);
        Object clickHandler = composer.e();
        if (changed || clickHandler == i0.g_2.a_2.b) {
            clickHandler = new ActionItemClickHandler(clickCallback, linkType);
            composer.F(clickHandler);
        }
        composer.J();
        // Clicks are attached to the plain companion modifier, which becomes the box. The stored
        // modifier goes to the inner row instead.
        u0.f_2 clickableModifier = v.m_2.d(companion, false, null, null, (kk.a_2) clickHandler, 7);
        u0.f_2 rowModifier = modifier;
        int flags = changedFlags;
        String text = label;
        composer.d(-1990474327);
        l1.s_2 boxMeasurePolicy = y.g_2.d(u0.a_2.a_3.b, false, composer, 0);
        composer.d(1376089394);
        f2.b_2 density = composer.t(r0_2.e_4);
        f2.j_2 layoutDirection = composer.t(r0_2.j_3);
        z1_2 viewConfiguration = composer.t(r0_2.n_3);
        Objects.requireNonNull(n1.a_2.v);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> boxContent = l1.o_2.b(clickableModifier);
        // Node creation goes ahead only when composer.v() is an i0.d_2. Otherwise f.d_2.n() is
        // called, and if it returns, throw null raises a NullPointerException.
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(nodeFactory);
        } else {
            composer.E();
        }
        composer.s();
        kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
        j2_2.b(composer, boxMeasurePolicy, setMeasurePolicy);
        kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
        j2_2.b(composer, layoutDirection, setLayoutDirection);
        kk.p_2<n1.a_2, z1_2, yj.o_2> setViewConfiguration = n1.a_2.a_3.g;
        s1_2 nodeScope = c0.o_2.a(composer, viewConfiguration, setViewConfiguration, composer);
        Integer num = 0;
        ((p0.b_2) (Object) boxContent).x(nodeScope, composer, num);
        composer.d(2058660585);
        composer.d(-1253629305);
        y.c_2 arrangement = y.c_2.a;
        y.c_2.e_2 rowArrangement = y.c_2.g(16);
        u0.a_2.c_2 rowAlignment = u0.a_2.a_3.l;
        // Only bits 13 to 15 of changedFlags reach rowFlags, shifted down to bits 1 to 3, and 432
        // is always added. For example, changedFlags 0 gives 432, and 8192 gives 434.
        int rowFlags = ((flags >> 12) & 14) | 432;
        composer.d(-1989997165);
        int rowMeasureFlags = rowFlags >> 3;
        l1.s_2 rowMeasure = v0_2.a(rowArrangement, rowAlignment, composer, (rowMeasureFlags & 14) | (rowMeasureFlags & 112));
        composer.d(1376089394);
        f2.b_2 rowDensity = composer.t(r0_2.e_4);
        f2.j_2 rowLayoutDirection = composer.t(r0_2.j_3);
        z1_2 rowViewConfiguration = composer.t(r0_2.n_3);
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> rowContent = l1.o_2.b(rowModifier);
        // The moved bits land on bits 13 to 15, outside the 7168 mask of bits 10 to 12. So with
        // rowFlags 432 this is 6, and rowContent gets (6 >> 3) & 112 = 0.
        int contentFlags = ((((rowFlags << 3) & 112) << 9) & 7168) | 6;
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(nodeFactory);
        } else {
            composer.E();
        }
        s1_2 rowScope = e0.y_2.c(composer, composer, rowMeasure, setMeasurePolicy, composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer);
        ((p0.b_2) (Object) rowContent).x(rowScope, composer, Integer.valueOf((contentFlags >> 3) & 112));
        composer.d(2058660585);
        composer.d(-326682362);
        if ((((contentFlags >> 9) & 14 & 11) ^ 2) == 0 && composer.q()) {
            composer.y();
        } else if (((((rowFlags >> 6) & 112) | 6) & 81 ^ 16) == 0 && composer.q()) {
            composer.y();
        } else {
            // The item's ordinal picks the icon: 1, 2 and 3 draw the mention, channel-outline and
            // thread drawables tinted with the secondary content colour. An ordinal of 4 or more
            // draws no icon, and 0 throws.
            int ordinal = linkType.ordinal();
            if (ordinal == 0) {
                composer.d(1827914274);
                composer.J();
                throw new IllegalStateException("General type is unsupported on GenericActionsBottomSheet.".toString());
            } else if (ordinal == 1) {
                composer.d(1827913286);
                c1.d_2 mentionIcon = la.c0_2.D(com.zallano.R.drawable.ic_composer_mention, composer, 0);
                composer.d(-1909850330);
                long mentionTint = v.b_2.j(com.zallano.R.color.theme_color_content_secondary, composer);
                composer.J();
                // Each icon call gets (flags & 112) | 8, so changedFlags 48 passes 56.
                i1_2.a(mentionIcon, text, null, mentionTint, composer, (flags & 112) | 8, 4);
                composer.J();
            } else if (ordinal == 2) {
                composer.d(1827913620);
                c1.d_2 channelIcon = la.c0_2.D(com.zallano.R.drawable.ic_channel_outline, composer, 0);
                composer.d(-1909850330);
                long channelTint = v.b_2.j(com.zallano.R.color.theme_color_content_secondary, composer);
                composer.J();
                i1_2.a(channelIcon, text, null, channelTint, composer, (flags & 112) | 8, 4);
                composer.J();
            } else if (ordinal == 3) {
                composer.d(1827913950);
                c1.d_2 threadIcon = la.c0_2.D(com.zallano.R.drawable.ic_thread, composer, 0);
                composer.d(-1909850330);
                long threadTint = v.b_2.j(com.zallano.R.color.theme_color_content_secondary, composer);
                composer.J();
                i1_2.a(threadIcon, text, null, threadTint, composer, (flags & 112) | 8, 4);
                composer.J();
            } else {
                composer.d(1827914406);
                composer.J();
            }
            // The label is drawn after whichever icon branch ran, including the no-icon branch. It
            // uses the primary content colour and (flags >> 3) & 14 as its flags, so 48 gives 6.
            s4_2.c(text, null, n4.a_2.a(composer, -1147299349, com.zallano.R.color.theme_color_content_primary, composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (flags >> 3) & 14, 0, 65530);
        }
        // These calls undo the opens in reverse order: each composer.d from the box and row setup
        // gets a composer.J, and each composer.p gets a composer.K. Adding or removing a nested
        // group needs its matching close here.
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        return yj.o_2.a;
    }

    public BottomSheetActionItem(kk.l_2<? super LinkType, yj.o_2> onItemClick, LinkType item, int changedFlags, u0.f_2 modifier, String label) {
        super(3);
        this.onItemClick = (kk.l_2<LinkType, yj.o_2>) onItemClick;
        this.item = item;
        this.changedFlags = changedFlags;
        this.modifier = modifier;
        this.label = label;
    }
}
