package util.factory;

/**
 * The state a pooled object carries; FactoryPools marks it released on release and clears the mark
 * on acquire.
 */
public abstract class d_2 {

    public static final class b_2 extends d_2 {
        /** Whether the object is in the pool (released) rather than in use. */
        public volatile boolean a;
    }
}
