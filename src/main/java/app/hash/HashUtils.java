package app.hash;

/**
 * One step of a field-by-field hashCode: adds the field's hash (0 for null) to the running result
 * and multiplies by the given factor.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(Object field, int result, int factor) {
        return (result + (field == null ? 0 : field.hashCode())) * factor;
    }
}
