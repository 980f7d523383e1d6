/*
 * Adapts a Kotlin position predicate to the Dividers interface, so hasDivider(index) returns the
 * function's answer for that index, unboxed to a boolean.
 */
package app.ui.divider;

import io.melnolor.recyclerviewext.dividers.Dividers;

import kotlin.jvm.functions.Function1;

public final class PredicateWrapper implements Dividers {
    public final Function1 function;

    @Override
    public final boolean hasDivider(int index) {
        Function1 function = this.function;
        return ((Boolean) function.invoke(index)).booleanValue();
    }

    public PredicateWrapper(Function1 function) {
        this.function = function;
    }
}
