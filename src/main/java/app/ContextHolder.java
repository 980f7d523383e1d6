package app;

/** A holder that hands out its current value on request. */
public interface ContextHolder {
    Object getValue();
}
