/*
 * Converts flag values between parser results, stored strings and typed values for string,
 * boolean, integer and double flags. fromEvaluationResult reads a parser result, while
 * fromStringValue and toStringValue convert stored forms such as overrides and frozen values. Each
 * constant is an anonymous subclass, and the private constructor means no subclass can be declared
 * outside this class. Values that cannot be read as the target type become null.
 */
package io.rollout.flags;

import io.rollout.logging.Logging;
import io.rollout.roxx.EvaluationResult;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Encapsulates the logic of converting a flag value from the raw evaluated result to the type used by the flag API
 *
 * @param <T> Type of the value used by the flag
 */
public abstract class FlagValueConverter<T> {
    public static FlagValueConverter<String> STRING = new FlagValueConverter<String>() {
        @Override
        public final String fromEvaluationResult(final EvaluationResult evaluationResult) {
            return evaluationResult.stringValue();
        }

        @Override
        public final String fromStringValue(final String value) {
            return value;
        }

        @Override
        public final String toStringValue(final String value) {
            return value;
        }
    };
    public static FlagValueConverter<Boolean> BOOL = new FlagValueConverter<Boolean>() {
        @Override
        public final Boolean fromEvaluationResult(final EvaluationResult evaluationResult) {
            // Undefined gives null; a boolean result is used as is; otherwise a string is read as
            // a boolean and any other result gives null.
            return evaluationResult.isUndefined()
                    ? null
                    : evaluationResult.boolValue() != null
                    ? evaluationResult.boolValue()
                    : evaluationResult.stringValue() != null
                    ? stringToBool(evaluationResult.stringValue())
                    : null;
        }

        @Override
        public final Boolean fromStringValue(final String value) {
            return stringToBool(value);
        }

        @Override
        public final String toStringValue(final Boolean value) {
            return booleanToString(value);
        }

        private String booleanToString(final Boolean boolValue) {
            return boolValue ? "true" : "false";
        }

        private boolean stringToBool(final String boolValue) {
            // Only the exact string "true" is true, so "TRUE" or "1" give false.
            return "true".equals(boolValue);
        }
    };
    public static FlagValueConverter<Integer> INT = new FlagValueConverter<Integer>() {
        @Override
        public final Integer fromEvaluationResult(final EvaluationResult evaluationResult) {
            // When both integer and double forms exist and differ, such as 2 and 2.5, the result
            // is null instead of a truncated number; 3 and 3.0 give 3. Otherwise a string is
            // parsed, and the final branch returns the integer form, which is null there.
            return evaluationResult.integerValue() != null
                    ? evaluationResult.doubleValue() != null
                    ? Double.compare(evaluationResult.integerValue(), evaluationResult.doubleValue()) != 0
                    ? null
                    : evaluationResult.integerValue()
                    : evaluationResult.integerValue()
                    : evaluationResult.stringValue() != null
                    ? parseIntOrNull(evaluationResult.stringValue())
                    : evaluationResult.integerValue();
        }

        @Override
        public final Integer fromStringValue(final String value) {
            return parseIntOrNull(value);
        }

        @Override
        public final String toStringValue(final Integer value) {
            return value.toString();
        }

        private Integer parseIntOrNull(final String value) {
            if (value == null) {
                return null;
            } else {
                try {
                    // Decimals such as "3.0" fail to parse, log a warning and give null.
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Logging.getLogger().warn("Experiment type mismatch (int)", e);
                    return null;
                }
            }
        }
    };
    public static FlagValueConverter<Double> DOUBLE = new FlagValueConverter<Double>() {
        @Override
        public final Double fromEvaluationResult(final EvaluationResult evaluationResult) {
            // Prefers the double form, then the integer widened (4 becomes 4.0), then a parsed
            // string, else null.
            return evaluationResult.doubleValue() != null
                    ? evaluationResult.doubleValue()
                    : evaluationResult.integerValue() != null
                    ? Double.valueOf(evaluationResult.integerValue().doubleValue())
                    : evaluationResult.stringValue() != null
                    ? parseDoubleOrNull(evaluationResult.stringValue())
                    : null;
        }

        @Override
        public final Double fromStringValue(final String value) {
            return parseDoubleOrNull(value);
        }

        @Override
        public final String toStringValue(final Double value) {
            // Keeps as many fraction digits as the decimal's scale and drops grouping, so 1234.5
            // gives "1234.5" and not "1,234.5". A point is always the decimal separator.
            final BigDecimal bd = BigDecimal.valueOf(value);
            final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            // A negative scale, as with 1.0E10 (scale -9), is clamped to 0, giving "10000000000".
            nf.setMaximumFractionDigits(Math.max(0, bd.scale()));
            nf.setGroupingUsed(false);
            return nf.format(bd);
        }

        private Double parseDoubleOrNull(final String value) {
            if (value == null) {
                return null;
            } else {
                try {
                    // Double.parseDouble also accepts "NaN" and "Infinity" and ignores surrounding
                    // whitespace.
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    Logging.getLogger().warn("Experiment type mismatch (double), returning default value", e);
                    return null;
                }
            }
        }
    };

    private FlagValueConverter() {
    }

    /**
     * Reads a raw parser result as T, giving null when it has no usable value of that type.
     */
    public abstract T fromEvaluationResult(EvaluationResult evaluationResult);

    public abstract T fromStringValue(String value);

    /**
     * Inverse of fromStringValue, used to store values as strings.
     */
    public abstract String toStringValue(T value);
}
