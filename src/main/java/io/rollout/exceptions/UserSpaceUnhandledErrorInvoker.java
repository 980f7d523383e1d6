package io.rollout.exceptions;

/**
 * Hands errors thrown by user callbacks to the user's handler instead of letting them escape.
 */
public interface UserSpaceUnhandledErrorInvoker {
    void invoke(ExceptionTrigger trigger, Throwable error);

    void setHandler(UserSpaceExceptionHandler handler);
}
