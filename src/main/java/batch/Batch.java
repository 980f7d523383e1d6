/*
 * Batch value class: equals accepts any other Batch instance, and toString renders the id and data
 * slots.
 */
package batch;

import java.util.Arrays;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.util2.ScopeUtils;

public final class Batch {
    // Holds no id or data values; both compare and print as null.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Batch)) {
            return false;
        }
        // instanceof has already excluded null, and both later checks compare null with null, so
        // every Batch reaches the final true.
        Objects.requireNonNull((Batch) o);
        if (!Intrinsics.areEqual((Object) null, null)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) null, null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    @Override
    public String toString() {
        // Arrays.toString on a null array yields the text null, which fills the data slot before
        // the closing parenthesis.
        return ScopeUtils.joinKey("Batch(id=", null, ", data=").append(Arrays.toString((byte[]) null)).append(')').toString();
    }
}
