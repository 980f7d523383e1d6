/*
 * Holds a lookup table, built once when the class loads, that turns a ContainerAlignment into a
 * small case number for use in switch statements.
 */
package app.cardstyle;

import com.melnolor.adaptive_cardist.model.config.ContainerAlignment;

// Maps each ContainerAlignment ordinal to its switch case index.
public final class ContainerAlignmentMap {
    public static final int[] CASE_BY_ORDINAL;

    static {
        // The array is sized to every constant, so any constant not assigned here maps to 0.
        int[] is = new int[ContainerAlignment.values().length];
        is[ContainerAlignment.Left.ordinal()] = 1;
        is[ContainerAlignment.Right.ordinal()] = 2;
        is[ContainerAlignment.Center.ordinal()] = 3;
        is[ContainerAlignment.Top.ordinal()] = 4;
        is[ContainerAlignment.Bottom.ordinal()] = 5;
        CASE_BY_ORDINAL = is;
    }
}
