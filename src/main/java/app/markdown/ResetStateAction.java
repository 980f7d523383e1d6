/*
 * Kotlin one-argument function that takes a MarkdownOptions.Builder, calls resetStyles and then
 * resetBlocks on it, and returns Unit.
 */
package app.markdown;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ResetStateAction extends Lambda implements Function1 {

    public static final ResetStateAction INSTANCE = new ResetStateAction();

    @Override
    public Object invoke(Object obj) {
        // The cast runs before the null check, so an argument of another type fails with
        // ClassCastException and null fails in checkNotNullParameter.
        MarkdownOptions.Builder builder = (MarkdownOptions.Builder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$null");
        builder.resetStyles();
        builder.resetBlocks();
        return Unit.INSTANCE;
    }

    public ResetStateAction() {
        super(1);
    }
}
