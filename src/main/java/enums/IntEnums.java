package enums;

/**
 * Enums that are kept as int constants 1..n (DraftAction, ThreadType): their values.
 */
public final class IntEnums {
    private IntEnums() {
    }

    /** The constants 1 to count, in order. */
    public static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
