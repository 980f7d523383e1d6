package enums;

/**
 * The position of an int-constant enum value (1..n, see IntEnums) among its values.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
