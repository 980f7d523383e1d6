package functions;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function that takes 3 arguments.
 */
public interface Function3<P1, P2, P3, R> extends FunctionBase<R>
{
    /**
     * Takes three arguments in order and returns a value of type R.
     */
    R invoke4(P1 p1, P2 p2, P3 p3);
}
