/*
 * Wraps one config string and its source, and converts it to long, double, string or boolean on
 * request. Source 0 makes every accessor return its type's empty value without reading the string.
 * Otherwise the numeric and boolean forms parse the trimmed string and throw
 * IllegalArgumentException when it does not fit.
 */
package remoteconfig.cache;

import values.RemoteConfigValue;

public class ConfigValue implements RemoteConfigValue {
    public final String stringValue;
    public final int source;

    public ConfigValue(String stringValue, int source) {
        this.stringValue = stringValue;
        this.source = source;
    }

    public final String getTrimmedString() {
        // A null stringValue throws from asString before trim is reached.
        return asString().trim();
    }

    @Override // values.RemoteConfigValue
    public long asLong() {
        if (this.source == 0) {
            return 0L;
        }
        String trimmedString = getTrimmedString();
        try {
            // Surrounding spaces are tolerated, so " 42 " becomes 42. "4.2" fails and is rethrown
            // with the value in the message.
            return Long.valueOf(trimmedString).longValue();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "long"), e);
        }
    }

    @Override // values.RemoteConfigValue
    public double asDouble() {
        if (this.source == 0) {
            return 0.0d;
        }
        String trimmedString = getTrimmedString();
        try {
            return Double.valueOf(trimmedString).doubleValue();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "double"), e);
        }
    }

    @Override // values.RemoteConfigValue
    public String asString() {
        if (this.source == 0) {
            return "";
        }
        String str = this.stringValue;
        if (str != null) {
            return str;
        }
        // With a non-zero source, a null string has no fallback and throws.
        throw new IllegalArgumentException("Value is null, and cannot be converted to the desired type.");
    }

    @Override // values.RemoteConfigValue
    public boolean asBoolean() {
        if (this.source == 0) {
            return false;
        }
        String trimmedString = getTrimmedString();
        // Matching ignores case, so " Yes " trims to "Yes" and returns true. An empty string
        // matches FALSE_PATTERN and returns false, and "maybe" throws.
        if (ConfigValues.TRUE_PATTERN.matcher(trimmedString).matches()) {
            return true;
        }
        if (ConfigValues.FALSE_PATTERN.matcher(trimmedString).matches()) {
            return false;
        }
        throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "boolean"));
    }

    @Override // values.RemoteConfigValue
    public int getSource() {
        return this.source;
    }
}
