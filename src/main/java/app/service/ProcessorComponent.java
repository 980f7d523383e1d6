package app.service;

import com.zallano.engine.idle.Idleable;

/**
 * A queue of sync requests (tasks.Cache): idle when it holds nothing.
 */
public interface ProcessorComponent extends Idleable {

    boolean isEmpty();

    @Override
    default boolean isIdle() {
        return isEmpty();
    }
}
