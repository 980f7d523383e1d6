/*
 * Draws a search supporting-text item. It reads an icon resource from the emojiData local and a
 * label from the cardConfig local, then passes both with a vector named Filled.Search to
 * InputSupportingText. The 24 by 24 vector is held in the static field fa.e1_2.b, so only the
 * first non-skipped run builds it. The path is made of two subpaths, each ended by c().
 */
package app.card.view;

import app.config.ProviderHolder;

public final class SearchIcon extends lk.l_2 implements kk.p_2 {
    public static final SearchIcon INSTANCE = new SearchIcon();

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        // The body is skipped only when the masked flags equal 2 and composer.q() is true. A
        // skipped run leaves the cached icon as it is.
        if ((((Number) changedArg).intValue() & 0xb) == 2 && composer.q()) {
            composer.y();
        } else {
            Integer iconRes = composer.t(ProviderHolder.emojiData).getSearchIcon();
            d1.c_2 icon = fa.e1_2.b;
            // The vector is built once and cached.
            if (icon == null) {
                // Default size and viewport are both 24, matching the other icons built the same
                // way.
                d1.c_2.a_2 builder = new d1.c_2.a_2("Filled.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 96);
                int fillType = d1.q.a;
                z0.q.a_2 colorCompanion = z0.q.b;
                long fillColor = z0.q.c;
                z0.n0_2 fill = new z0.n0_2(fillColor, null);
                d1.d_2 path = new d1.d_2(0);
                path.j(15.5f, 14.0f);
                path.g(-0.79f);
                path.i(-0.28f, -0.27f);
                path.d(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f);
                path.d(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f);
                path.k(3.0f, 5.91f, 3.0f, 9.5f);
                path.k(5.91f, 16.0f, 9.5f, 16.0f);
                path.e(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f);
                path.i(0.27f, 0.28f);
                // This r_2 node with 0.79 is appended straight to the node list in the middle of
                // the first subpath.
                d1.f_2.r_2 node = new d1.f_2.r_2(0.79f);
                path.a.add(node);
                path.i(5.0f, 4.99f);
                path.h(20.49f, 19.0f);
                path.i(-4.99f, -5.0f);
                path.c();
                // The second subpath starts here after the first is closed, so the finished icon
                // holds two closed outlines.
                path.j(9.5f, 14.0f);
                path.d(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f);
                path.k(7.01f, 5.0f, 9.5f, 5.0f);
                path.k(14.0f, 7.01f, 14.0f, 9.5f);
                path.k(11.99f, 14.0f, 9.5f, 14.0f);
                path.c();
                // Both subpaths are added as one path with the fill at alpha 1.0, and builder.e()
                // produces the icon that is cached.
                d1.c_2.a_2.c(builder, path.a, 0, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 14336);
                icon = builder.e();
                fa.e1_2.b = icon;
            }
            // The label is looked up separately from the icon resource on each non-skipped run.
            String label = composer.t(ProviderHolder.cardConfig).getSearchLabel();
            InputTextKt.InputSupportingText(iconRes, icon, label, composer, 0);
        }
        return yj.o_2.a;
    }

    public SearchIcon() {
        super(2);
    }
}
