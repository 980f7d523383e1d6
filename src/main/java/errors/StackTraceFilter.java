package errors;

/**
 * Shortens a stack trace before it is reported.
 */
public interface StackTraceFilter {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
