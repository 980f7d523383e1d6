/*
 * Builds an ampersand-joined key=value string in a StringBuilder. put is the single writer: it
 * adds '&' before every pair but the first, tracked by the first flag. The append variants differ
 * only in how they handle null values and encoding, and many other methods forward to them under
 * other names.
 */
package app.sync;

import app.annotation.MethodAnnotation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.util2.TextFormatUtils;

public final class UrlBuilder {
    public final StringBuilder builder = new StringBuilder();
    /**
     * True until the first pair is written and never set back, so each builder produces one
     * continuous string.
     */
    public boolean first = true;

    public UrlBuilder(DefaultConstructorMarker marker) {
    }

    /**
     * A null value still writes the key with an empty value: append("a", null) gives a=.
     */
    public final UrlBuilder append(String key, Object value) {
        if (value != null) {
            put(key, value);
        } else {
            put(key, "");
        }
        return this;
    }

    /** append and a null-skipping append under the names the Java requests call. */
    public final UrlBuilder appendValue(String key, Object value) {
        return append(key, value);
    }

    /**
     * Skips null values entirely instead of writing an empty one.
     */
    public final UrlBuilder appendOptional(String key, Object value) {
        return appendIf(key, value, true);
    }

    public final UrlBuilder appendIf(String key, Object value, boolean condition) {
        if (condition && value != null) {
            put(key, value);
        }
        return this;
    }

    /**
     * The value passes through TextFormatUtils.getEncoded before put, while the key is written as
     * given.
     */
    public final UrlBuilder appendEncoded(String key, String value) {
        String encoded = TextFormatUtils.getEncoded(value);
        Intrinsics.checkNotNullExpressionValue(encoded, "getEncoded(value)");
        put(key, encoded);
        return this;
    }

    /**
     * With condition false nothing is written, not even the key.
     */
    public final UrlBuilder appendEncodedIf(String key, String value, boolean condition) {
        if (condition) {
            String encoded = TextFormatUtils.getEncoded(value);
            Intrinsics.checkNotNullExpressionValue(encoded, "getEncoded(value)");
            put(key, encoded);
        }
        return this;
    }

    /**
     * put("a", 1) then put("b", "x") leaves a=1&b=x; keys and values are not encoded here, and
     * each value is appended in its string form.
     */
    public final void put(String key, Object value) {
        if (!first) {
            builder.append("&");
        } else {
            first = false;
        }
        builder.append(key).append("=").append(value);
    }

    public final String build() {
        String s = builder.toString();
        Intrinsics.checkNotNullExpressionValue(s, "builder.toString()");
        return s;
    }

    @MethodAnnotation
    public static final UrlBuilder empty() {
        return Companion.empty();
    }

    // The same steps under the names other callers use.

    public static UrlBuilder create() {
        return empty();
    }

    public final UrlBuilder append2(String key, Object value) {
        return append(key, value);
    }

    /** A form field whose value may hold '&' and '=' (the batch's JSON "requests"): encoded, as the form body needs. */
    public final UrlBuilder add(String key, Object value) {
        return value == null ? append(key, null) : appendEncoded(key, String.valueOf(value));
    }

    public final UrlBuilder appendParameter(String key, Object value) {
        return append(key, value);
    }

    public final UrlBuilder putParameter(String key, Object value) {
        return append(key, value);
    }

    public final UrlBuilder appendParameterIf(String key, Object value, boolean condition) {
        return appendIf(key, value, condition);
    }

    public final UrlBuilder encode(String key, String value) {
        return appendEncoded(key, value);
    }

    public final UrlBuilder putEncodedString(String key, String value) {
        return appendEncoded(key, value);
    }

    @Override
    public String toString() {
        return build();
    }

    @MethodAnnotation
    public static final UrlBuilder of(String key, Object value) {
        return Companion.of(key, value);
    }

    public static final class Companion {
        @MethodAnnotation
        public static final UrlBuilder empty() {
            return new UrlBuilder(null);
        }

        /**
         * Starts a builder holding one pair, writing an empty value for null just as append does;
         * a null key fails the check.
         */
        @MethodAnnotation
        public static final UrlBuilder of(String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            UrlBuilder urlBuilder = new UrlBuilder(null);
            if (value != null) {
                urlBuilder.put(key, value);
            } else {
                urlBuilder.put(key, "");
            }
            return urlBuilder;
        }
    }
}
