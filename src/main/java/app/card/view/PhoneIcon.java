/*
 * Draws a phone supporting-text item. It reads an icon resource from the emojiData local and a
 * label from the cardConfig local, then passes both with a vector named Filled.Phone to
 * InputSupportingText. The 24 by 24 vector is stored in the static field h1.d_2.b. The first
 * non-skipped run builds it, and later runs reuse it from there.
 */
package app.card.view;

import app.config.ProviderHolder;

public final class PhoneIcon extends lk.l_2 implements kk.p_2 {
    public static final PhoneIcon INSTANCE = new PhoneIcon();

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        // The body is skipped only when the masked flags equal 2 and composer.q() is true. In that
        // case neither the locals nor the cache are touched.
        if ((((Number) changedArg).intValue() & 0xb) == 2 && composer.q()) {
            composer.y();
        } else {
            Integer iconRes = composer.t(ProviderHolder.emojiData).getPhoneIcon();
            d1.c_2 icon = h1.d_2.b;
            // The vector is built once and cached.
            if (icon == null) {
                // Default size and viewport are both 24, so the coordinates below are in icon
                // units.
                d1.c_2.a_2 builder = new d1.c_2.a_2("Filled.Phone", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 96);
                int fillType = d1.q.a;
                z0.q.a_2 colorCompanion = z0.q.b;
                long fillColor = z0.q.c;
                z0.n0_2 fill = new z0.n0_2(fillColor, null);
                d1.d_2 path = new d1.d_2(0);
                path.j(6.62f, 10.79f);
                path.e(1.44f, 2.83f, 3.76f, 5.14f, 6.59f, 6.59f);
                path.i(2.2f, -2.2f);
                path.e(0.27f, -0.27f, 0.67f, -0.36f, 1.02f, -0.24f);
                path.e(1.12f, 0.37f, 2.33f, 0.57f, 3.57f, 0.57f);
                path.e(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f);
                // This s_2 node with 20.0 is inserted directly into the node list between curve
                // calls, so its position in the sequence shapes the outline.
                d1.f_2.s_2 node = new d1.f_2.s_2(20.0f);
                path.a.add(node);
                path.e(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                path.e(-9.39f, 0.0f, -17.0f, -7.61f, -17.0f, -17.0f);
                path.e(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f);
                path.g(3.5f);
                path.e(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f);
                path.e(0.0f, 1.25f, 0.2f, 2.45f, 0.57f, 3.57f);
                path.e(0.11f, 0.35f, 0.03f, 0.74f, -0.25f, 1.02f);
                path.i(-2.2f, 2.2f);
                path.c();
                // The single closed path is added with the fill at alpha 1.0, and builder.e() then
                // yields the icon to cache.
                d1.c_2.a_2.c(builder, path.a, 0, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 14336);
                icon = builder.e();
                h1.d_2.b = icon;
            }
            // The label and the icon resource come from two different locals and are looked up on
            // every non-skipped run.
            String label = composer.t(ProviderHolder.cardConfig).getPhoneLabel();
            InputTextKt.InputSupportingText(iconRes, icon, label, composer, 0);
        }
        return yj.o_2.a;
    }

    public PhoneIcon() {
        super(2);
    }
}
