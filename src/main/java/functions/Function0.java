package functions;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function that takes 0 arguments.
 */
public interface Function0<R> extends FunctionBase<R>
{
    /**
     * Called with no arguments; returns a value of type R.
     */
    R invoke();
}
