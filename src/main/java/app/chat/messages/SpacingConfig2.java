/*
 * Sets up a MarkupProcessor.Builder from a MessageListBuilder. It clears the builder, resets its
 * styles and applies the owner's link styles for the given references and user id. Then it caps
 * the builder's width at the screen width minus three margin dimensions. The owner's fields and
 * the display metrics are read again on every invoke.
 */
package app.chat.messages;

import app.markdown.MarkupProcessor;
import app.model.Reference;

import android.content.Context;

import com.zallano.R;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpacingConfig2 extends Lambda implements Function1 {

    public final MessageListBuilder owner;
    public final Set<Reference> ranges;


    @Override
    public Object invoke(Object arg) {
        MarkupProcessor.Builder builder = (MarkupProcessor.Builder) arg;

        Intrinsics.checkNotNullParameter(builder, "$this$with");

        builder.clear();
        builder.resetStyles();
        builder.applyStyles(this.owner.styles, ranges, this.owner.userId);

        Context context = owner.context;
        Intrinsics.checkNotNullParameter(context, "context");
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int big = context.getResources().getDimensionPixelSize(R.dimen.standard_big_horizontal_margin);
        int mid = context.getResources().getDimensionPixelSize(R.dimen.standard_spacing);
        int small = context.getResources().getDimensionPixelSize(R.dimen.standard_small_spacing);
        // Example: a screen 1080 px wide with margins of 48, 16 and 8 gives 1080 - 72 = 1008.
        builder.setMaxWidth(widthPixels - (big + mid + small));
        return Unit.INSTANCE;
    }

    public SpacingConfig2(MessageListBuilder messageListBuilder, Set<Reference> set) {
        super(1);
        this.owner = messageListBuilder;
        this.ranges = set;
    }
}
