/*
 * Immutable pair of a thread count and a version number, which Jackson builds from the JSON keys
 * thread_count and version. Equality, hashing and the printed form all cover both fields, in that
 * order.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class InboxCount {
    public final long threadCount;
    public final long version;

    /**
     * Each JsonProperty name binds a JSON key to a constructor argument, so Jackson can call this
     * constructor directly.
     */
    public InboxCount(@JsonProperty("thread_count") long threadCount, @JsonProperty("version") long version) {
        this.threadCount = threadCount;
        this.version = version;
    }

    /**
     * copy builds a fresh instance from its arguments only and takes nothing from this one, so
     * both values must be passed even when only one changes.
     */
    public final InboxCount copy(@JsonProperty("thread_count") long threadCount, @JsonProperty("version") long version) {
        return new InboxCount(threadCount, version);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InboxCount) {
                InboxCount count = (InboxCount)other;
                if (this.threadCount != count.threadCount) {
                    return false;
                }

                if (this.version != count.version) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        long count = this.threadCount;
        long versionValue = this.version;
        // Each long is folded to an int as v ^ (v >>> 32), the same rule Long.hashCode uses, and
        // the two results are combined as first * 31 + second. For example, threadCount 3 and
        // version 1 give 3 * 31 + 1 = 94.
        return (int)(count ^ count >>> 32) * 31 + (int)(versionValue ^ versionValue >>> 32);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The label reads count=, not threadCount, so logged text does not match the field name or
        // the JSON key.
        builder.append("InboxCount(count=");
        builder.append(this.threadCount);
        builder.append(", version=");
        builder.append(this.version);
        builder.append(')');
        return builder.toString();
    }
}
