package app.comet;

/**
 * Told once the work it was handed to is done (RealCometWatcher: when a comet event and all the
 * work it started are processed).
 */
public interface ResultCallback {
    void process();

    /** process under the name the Kotlin sync tasks call. */
    default void complete() {
        process();
    }
}
