/*
 * Pairs two files, held in the fields light and dark, into an immutable value. Equality, hashing
 * and the printed form all depend on both files, compared and combined in that order.
 */
package app.model;

import java.io.File;

public final class Illustration {
    public final File light;
    public final File dark;

    public Illustration(File light, File dark) {
        this.light = light;
        this.dark = dark;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Illustration) {
                Illustration illustration = (Illustration)other;
                // areEqual is null-safe, so two instances with null in the same field count as
                // equal here. Non-null files are compared with File.equals, which compares
                // abstract pathnames.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.light, illustration.light)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.dark, illustration.dark)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // The two hashes are combined as light * 31 + dark, so swapping the files changes the
        // result. For example, hashes 2 and 5 give 67, while 5 and 2 give 157.
        return this.light.hashCode() * 31 + this.dark.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Illustration(light=");
        builder.append(this.light);
        builder.append(", dark=");
        builder.append(this.dark);
        builder.append(')');
        return builder.toString();
    }
}
