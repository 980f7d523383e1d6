package app.integrations.ui;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.melnolor.adaptive_cardist.model.bridge.Bridge;

/**
 * Replays PrinoMexContent with the stored arguments. changed gets its low bit set, while
 * changed2 stays the original defaults mask.
 */
public final class PrinoMexRecomposer extends lk.l_2 implements kk.p_2 {

    public final AdaptiveCardistResponse response;
    public final b7.b_2 actionHandler;
    public final kk.l_2<Bridge.Base, yj.o_2> bridgeActionHandler;
    public final u0.f_2 modifier;
    public final int changed;
    public final int changed2;

    @Override
    public Object W(Object obj, Object obj2) {
        i0.g_2 composer = (i0.g_2) obj;
        ((Number) obj2).intValue();
        // changed2 keeps bit 8 when it was set originally, so the default modifier is substituted
        // again, giving the same value as before.
        CardScreenKt.PrinoMexContent(this.response, this.actionHandler, this.bridgeActionHandler, this.modifier, composer, this.changed | 1, this.changed2);
        return yj.o_2.a;
    }

    public PrinoMexRecomposer(AdaptiveCardistResponse adaptiveCardistResponse, b7.b_2 actionListener, kk.l_2<? super Bridge.Base, yj.o_2> bridgeActionHandler, u0.f_2 modifier, int changed, int changed2) {
        super(2);
        this.response = adaptiveCardistResponse;
        this.actionHandler = actionListener;
        this.bridgeActionHandler = (kk.l_2<Bridge.Base, yj.o_2>) bridgeActionHandler;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
    }
}
