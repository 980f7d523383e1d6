/*
 * A two-argument function object that carries a content function and an int of flags.
 * ScrollContainerKt builds one with its captured flags and passes it, wrapped by b5_2.k, to the
 * view's setContent. When run with a Composer and an Integer, it either skips to the group end or
 * calls content with flags taken from the stored value.
 */
package app.integrations.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ContentLambda extends Lambda implements Function2 {

    public final Function2<Composer, Integer, Unit> content;

    public final int changed;

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The skip happens only when bit 0 is clear and the first slot reads 2 (mask 11, XOR 2),
        // and getSkipping() agrees.
        if (((((Number) obj2).intValue() & 11) ^ 2) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The flags passed on come from the stored changed, not from obj2. Bits 4 to 6 move
            // down to bits 1 to 3, so changed 32 gives (32 >> 3) & 14 = 4.
            this.content.invoke(composer, (this.changed >> 3) & 14);
        }
        return Unit.INSTANCE;
    }

    public ContentLambda(Function2<? super Composer, ? super Integer, Unit> content, int changed) {
        super(2);
        this.content = (Function2<Composer, Integer, Unit>) content;
        this.changed = changed;
    }
}
