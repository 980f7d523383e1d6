/*
 * Wraps the value left on top of the parser's stack and offers typed reads that return null when
 * the value is not of the needed kind.
 */
package io.rollout.roxx;

import java.math.BigDecimal;

/**
 * The value an expression left on the stack, read as the type a flag needs.
 */
public class EvaluationResult {
    private final Object value;

    public EvaluationResult(Object value) {
        this.value = value;
    }

    public boolean isUndefined() {
        // Both a missing result and the parser's UNDEFINED sentinel count as undefined.
        return value == null || value == ParserImpl.UNDEFINED;
    }

    public Boolean boolValue() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return null;
    }

    public String stringValue() {
        if (value instanceof String) {
            return (String) value;
        }
        // Booleans and numbers are rendered with toString, so BigDecimal 1.50 gives "1.50".
        if (value instanceof Boolean || value instanceof BigDecimal) {
            return value.toString();
        }
        return null;
    }

    public Integer integerValue() {
        if (value instanceof BigDecimal) {
            // intValue drops the fraction, so 3.7 gives 3.
            return ((BigDecimal) value).intValue();
        }
        return null;
    }

    public Double doubleValue() {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).doubleValue();
        }
        return null;
    }

    public Object getValue() {
        return value;
    }
}
