package functions;

import kotlin.jvm.internal.FunctionBase;

/**
 * A function that takes 7 arguments.
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends FunctionBase<R>
{
    /**
     * Takes seven arguments in order and returns a value of type R.
     */
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7);
}
