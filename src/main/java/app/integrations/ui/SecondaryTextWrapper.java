package app.integrations.ui;

/**
 * Two-argument lambda that calls IntegrationsScreen.SectionHeader again with the captured values.
 */
public final class SecondaryTextWrapper extends lk.l_2 implements kk.p_2 {
    public final String text;
    public final boolean enabled;
    public final u0.f_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        // changedArg is ignored. Bit 0 of changedFlags is always set, and defaultFlags passes
        // through unchanged.
        IntegrationsScreen.SectionHeader(text, enabled, modifier, composer, changedFlags | 1, defaultFlags);
        return yj.o_2.a;
    }

    public SecondaryTextWrapper(String text, boolean enabled, u0.f_2 modifier, int changedFlags, int defaultFlags) {
        super(2);
        this.text = text;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
