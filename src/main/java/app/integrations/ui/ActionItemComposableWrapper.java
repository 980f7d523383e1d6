package app.integrations.ui;

import app.model.LinkType;

/**
 * Two-argument lambda that calls IntegrationsScreen.IntegrationRow again with the seven captured
 * values.
 */
public final class ActionItemComposableWrapper extends lk.l_2 implements kk.p_2 {
    public final LinkType item;

    public final String label;

    public final boolean enabled;

    public final kk.l_2<LinkType, yj.o_2> onClick;
    public final u0.f_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        // changedArg is ignored. Bit 0 of changedFlags is always set, so 0 becomes 1 and 6 becomes
        // 7, while defaultFlags is passed as captured.
        IntegrationsScreen.IntegrationRow(item, label, enabled, onClick, modifier, composer, changedFlags | 1, defaultFlags);
        return yj.o_2.a;
    }

    public ActionItemComposableWrapper(LinkType item, String label, boolean enabled, kk.l_2<? super LinkType, yj.o_2> onClick, u0.f_2 modifier, int changedFlags, int defaultFlags) {
        super(2);
        this.item = item;
        this.label = label;
        this.enabled = enabled;
        this.onClick = (kk.l_2<LinkType, yj.o_2>) onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
