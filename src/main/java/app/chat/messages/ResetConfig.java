/*
 * Stateless shared function that, given a MarkupProcessor.Builder, calls resetStyles and then
 * resetSpacing on it and returns Unit.
 */
package app.chat.messages;

import app.markdown.MarkupProcessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetConfig extends Lambda implements Function1 {

    public static final ResetConfig INSTANCE = new ResetConfig();

    @Override
    public Object invoke(Object arg) {
        MarkupProcessor.Builder builder = (MarkupProcessor.Builder) arg;

        // A null builder throws here, before either reset runs.
        Intrinsics.checkNotNullParameter(builder, "$this$with");

        builder.resetStyles();
        builder.resetSpacing();
        return Unit.INSTANCE;
    }

    public ResetConfig() {
        super(1);
    }
}
