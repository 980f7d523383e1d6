/*
 * An immutable value made of a text, a creator id and an Avatar, with equality, hashing and
 * printing over all three fields. The four-argument constructor also takes a mask that can set the
 * creator id to -1.
 */
package app.util2;

import com.zallano.ui.widgets.avatar.core.Avatar;

public final class Snippet {
    public final Avatar avatar;
    public final long creatorId;
    public final String text;

    public Snippet(String text, long creatorId, Avatar avatar) {
        this.text = text;
        this.creatorId = creatorId;
        this.avatar = avatar;
    }

    // Bit 1 of the mask selects the default creator id; the avatar argument is kept as passed
    public Snippet(String text, long creatorId, Avatar avatar, int mask) {
        // Masks 2 and 3 both yield -1 whatever creatorId was passed; the other bits are ignored.
        creatorId = (mask & 2) != 0 ? -1L : creatorId;
        this.text = text;
        this.creatorId = creatorId;
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Snippet)) {
            return false;
        }
        Snippet it = (Snippet) other;
        // text and avatar may be null and compare null-safely, while creatorId compares by value,
        // matching the fields hashCode uses.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, it.text)) {
            return false;
        }
        if (this.creatorId != it.creatorId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.avatar, it.avatar)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.text;
        int i = (str == null ? 0 : str.hashCode()) * 31;
        long j = this.creatorId;
        // Folds the long by xor of its two halves: for creatorId -1 that gives 0, so -1 adds
        // nothing to the hash.
        int i2 = (i + ((int) (j ^ (j >>> 32)))) * 31;
        Avatar avatar = this.avatar;
        return i2 + (avatar != null ? avatar.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Snippet(text=");
        sb.append((Object) this.text);
        sb.append(", creatorId=");
        sb.append(this.creatorId);
        sb.append(", avatar=");
        sb.append(this.avatar);
        sb.append(')');
        return sb.toString();
    }
}
