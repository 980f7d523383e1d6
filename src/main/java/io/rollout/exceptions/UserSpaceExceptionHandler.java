/*
 * Declares the user's callback that receives each error their other callbacks throw, along with
 * its trigger.
 */
package io.rollout.exceptions;

public interface UserSpaceExceptionHandler {
    void handleException(ExceptionTrigger trigger, Throwable error);
}
