/*
 * A function that makes a TextView's current typeface bold when it is built with true and leaves
 * the view unchanged when built with false.
 */
package app.list.holders;

import android.graphics.Typeface;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoldToggle extends Lambda<Unit> implements Function1<TextView, Unit> {
    public final boolean bold;

    public BoldToggle(boolean bold) {
        // The 1 is the function's arity.
        super(1);
        this.bold = bold;
    }

    @Override
    public Unit invoke(TextView view) {
        if (bold) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        return Unit.INSTANCE;
    }
}
