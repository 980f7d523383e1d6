package util.factory;

/**
 * The state a pooled object carries; FactoryPools marks it released on release and clears the mark
 * on acquire.
 */
public abstract class StateVerifier {

    public static final class DefaultStateVerifier extends StateVerifier {
        /** Whether the object is in the pool (released) rather than in use. */
        public volatile boolean a;
    }
}
