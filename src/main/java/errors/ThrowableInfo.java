/*
 * Captures a throwable's localized message, class name and filtered stack trace. It then recurses
 * down the cause chain, so each cause gets its own ThrowableInfo trimmed by the same filter.
 */
package errors;

public class ThrowableInfo {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(Throwable e, StackTraceFilter filter) {
        message = e.getLocalizedMessage();
        className = e.getClass().getName();
        stackTrace = filter.trim(e.getStackTrace());
        final Throwable cause = e.getCause();
        this.cause = cause == null ? null : new ThrowableInfo(cause, filter);
    }
}
