/*
 * Logs through the Android platform log. Both error overloads write to Log.e under the tag
 * io.rollout, and isDebugLevel reports whether the configured verbose level is the debug level.
 */
package io.rollout.android;

import android.util.Log;

import io.rollout.android.client.RoxOptions;
import io.rollout.logging.Logger;

public class AndroidLogger implements Logger {
    /**
     * Set once at construction and read only by isDebugLevel.
     */
    private final RoxOptions.VerboseLevel verboseLevel;

    public AndroidLogger(RoxOptions.VerboseLevel verboseLevel) {
        this.verboseLevel = verboseLevel;
    }

    @Override
    public void debug(String s) {
        isDebugLevel();
    }

    @Override
    public void error(String s) {
        Log.e("io.rollout", s);
    }

    public boolean isDebugLevel() {
        return verboseLevel == RoxOptions.VerboseLevel.VERBOSE_LEVEL_DEBUG;
    }

    @Override
    public void warn(String s) {
        isDebugLevel();
    }

    @Override
    public void debug(String s, Throwable throwable) {
        isDebugLevel();
    }

    @Override
    public final void error(String s, Throwable throwable) {
        // Declared final, so subclasses cannot change how an error with a throwable is logged; the
        // throwable goes to Log.e with the message.
        Log.e("io.rollout", s, throwable);
    }

    @Override
    public void warn(String s, Throwable throwable) {
        isDebugLevel();
    }
}
