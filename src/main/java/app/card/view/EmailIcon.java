/*
 * Draws an email supporting-text item. It reads an icon resource from the emojiData local and a
 * label from the cardConfig local, then passes both with a vector named Filled.Email to
 * InputSupportingText. The vector is 24 by 24 and held in the static field r2.d_2.b. The first
 * non-skipped run builds it, and every later run, from any caller, reuses it.
 */
package app.card.view;

import app.config.ProviderHolder;

public final class EmailIcon extends lk.l_2 implements kk.p_2 {
    public static final EmailIcon INSTANCE = new EmailIcon();

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        // The body is skipped only when the masked flags equal 2 and composer.q() is true. A
        // skipped run reads no locals and builds nothing.
        if ((((Number) changedArg).intValue() & 0xb) == 2 && composer.q()) {
            composer.y();
        } else {
            Integer iconRes = composer.t(ProviderHolder.emojiData).getEmailIcon();
            d1.c_2 icon = r2.d_2.b;
            // The vector is built once and cached.
            if (icon == null) {
                // Default size and viewport are both 24 by 24, so path coordinates map directly
                // onto the icon's size.
                d1.c_2.a_2 builder = new d1.c_2.a_2("Filled.Email", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 96);
                int fillType = d1.q.a;
                z0.q.a_2 colorCompanion = z0.q.b;
                long fillColor = z0.q.c;
                z0.n0_2 fill = new z0.n0_2(fillColor, null);
                d1.d_2 path = new d1.d_2(0);
                path.j(20.0f, 4.0f);
                path.h(4.0f, 4.0f);
                path.e(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
                path.h(2.0f, 18.0f);
                path.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                path.g(16.0f);
                path.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                path.h(22.0f, 6.0f);
                path.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                path.c();
                path.j(20.0f, 8.0f);
                path.i(-8.0f, 5.0f);
                path.i(-8.0f, -5.0f);
                path.h(4.0f, 6.0f);
                path.i(8.0f, 5.0f);
                path.i(8.0f, -5.0f);
                // This r_2 node is appended straight to the path's node list between the builder
                // calls, and its place in the sequence matters.
                d1.f_2.r_2 node = new d1.f_2.r_2(2.0f);
                path.a.add(node);
                path.c();
                // Adds the finished path with the fill at alpha 1.0. builder.e() then produces the
                // icon that is stored for reuse.
                d1.c_2.a_2.c(builder, path.a, 0, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 14336);
                icon = builder.e();
                r2.d_2.b = icon;
            }
            // The label is read separately from the icon resource, so each one can differ per card
            // config.
            String label = composer.t(ProviderHolder.cardConfig).getEmailLabel();
            InputTextKt.InputSupportingText(iconRes, icon, label, composer, 0);
        }
        return yj.o_2.a;
    }

    public EmailIcon() {
        super(2);
    }
}
