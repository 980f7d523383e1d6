/*
 * Routes an error from a user callback to the handler last set, or logs it when no handler is set.
 * If the handler itself throws an Exception, that exception is logged rather than passed on to the
 * caller of invoke.
 */
package io.rollout.exceptions;

import io.rollout.logging.Logging;

public class UserSpaceUnhandledErrorInvokerImpl implements UserSpaceUnhandledErrorInvoker {
    /**
     * Volatile so that a handler set on one thread is seen by invoke on any other thread.
     */
    private volatile UserSpaceExceptionHandler handler;

    @Override
    public void invoke(ExceptionTrigger trigger, Throwable error) {
        // Read once into a local so that a concurrent setHandler(null) between the null check and
        // the call can't cause a NullPointerException.
        UserSpaceExceptionHandler current = handler;
        if (current == null) {
            Logging.getLogger().error("User Unhandled Error Occurred, no fallback handler was set, exception ignored.", error);
            return;
        }
        try {
            current.handleException(trigger, error);
        } catch (Exception e) {
            Logging.getLogger().error("User Unhandled Error Handler itself threw an exception. original exception:", e);
        }
    }

    @Override
    public void setHandler(UserSpaceExceptionHandler handler) {
        this.handler = handler;
    }
}
