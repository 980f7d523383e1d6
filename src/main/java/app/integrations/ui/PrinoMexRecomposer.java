/*
 * Captures the arguments of one PrinoMexContent call, which registers it, so that call can be
 * repeated on whatever composer invoke receives. The Integer second argument is read and ignored.
 */
package app.integrations.ui;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.melnolor.adaptive_cardist.model.bridge.Bridge;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

/**
 * Replays PrinoMexContent with the stored arguments. changed gets its low bit set, while
 * changed2 stays the original defaults mask.
 */
public final class PrinoMexRecomposer extends Lambda implements Function2 {

    public final AdaptiveCardistResponse response;
    public final b7.b_2 actionHandler;
    public final Function1<Bridge.Base, Unit> bridgeActionHandler;
    public final Modifier modifier;
    /**
     * This is the raw mask from the original call; the low bit is OR-ed in only inside invoke, so
     * a stored 8 is passed as 9 on every replay.
     */
    public final int changed;
    /**
     * Passed through as PrinoMexContent's defaults, where bit 8 makes it use u0.f_2.a_2.a instead
     * of the stored modifier.
     */
    public final int changed2;

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        CardScreenKt.PrinoMexContent(this.response, this.actionHandler, this.bridgeActionHandler, this.modifier, composer, this.changed | 1, this.changed2);
        return Unit.INSTANCE;
    }

    public PrinoMexRecomposer(AdaptiveCardistResponse adaptiveCardistResponse, b7.b_2 actionListener, Function1<? super Bridge.Base, Unit> bridgeActionHandler, Modifier modifier, int changed, int changed2) {
        super(2);
        this.response = adaptiveCardistResponse;
        this.actionHandler = actionListener;
        this.bridgeActionHandler = (Function1<Bridge.Base, Unit>) bridgeActionHandler;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
    }
}
