package functions;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function that takes 2 arguments.
 */
public interface Function2<P1, P2, R> extends FunctionBase<R>
{
    /**
     * Takes two arguments in order and returns a value of type R.
     */
    R invoke3(P1 p1, P2 p2);
}
