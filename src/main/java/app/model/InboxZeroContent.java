/*
 * Immutable value that bundles an Illustration with a title and a description text. Equality
 * compares all three fields with null-safe checks. The hash folds the three fields in declaration
 * order, using 0 for a null text.
 */
package app.model;

public final class InboxZeroContent {
    public final Illustration illustration;
    /**
     * Title and description are typed as CharSequence, so equality follows the runtime type's
     * equals. A String and a StringBuilder holding the same text therefore do not compare equal.
     */
    public final CharSequence title;
    public final CharSequence description;

    public InboxZeroContent(Illustration illustration, CharSequence title, CharSequence description) {
        this.illustration = illustration;
        this.title = title;
        this.description = description;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InboxZeroContent) {
                InboxZeroContent content = (InboxZeroContent)other;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.illustration, content.illustration)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, content.title)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.description, content.description)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // The result is ((illustration * 31) + title) * 31 + description, with 0 for a null title
        // or description. For example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        int result = this.illustration.hashCode() * 31;
        CharSequence text = this.title;
        int titleHash;
        if (text != null) {
            titleHash = text.hashCode();
        } else {
            titleHash = 0;
        }

        result = (result + titleHash) * 31;
        text = this.description;
        int descriptionHash = 0;
        if (text != null) {
            descriptionHash = text.hashCode();
        }

        return result + descriptionHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("InboxZeroContent(illustration=");
        builder.append(this.illustration);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(')');
        return builder.toString();
    }
}
