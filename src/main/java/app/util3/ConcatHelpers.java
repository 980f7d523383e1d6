package app.util3;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ConcatHelpers {

    public static String concat(String prefix, long value, String suffix) {
        // The long is appended in decimal, so concat("a", 42, "b") gives "a42b".
        return prefix + value + suffix;
    }

    // Copies the elements from index up to (not including) n1 + n2 into a new array
    public static float[] subArray(int n1, int n2, int index, float[] array) {
        return CollectionsKt.toFloatArray(ArraysKt.slice(array, kotlin.ranges.RangesKt.until(index, n1 + n2)));
    }
}
