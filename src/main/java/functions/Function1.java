package functions;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function that takes 1 argument.
 */
public interface Function1<P1, R> extends FunctionBase<R>
{
    /**
     * Takes one argument and returns a value of type R.
     */
    R invoke(P1 p1);
}
