/*
 * Wraps any non-null object as a Glide key, taking equality and hash code from the object and
 * taking its digest bytes from the object's string form.
 */
package app.key;


import com.bumptech.glide.load.Key;

import runtime.StringBuilderUtils;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object obj) {
        Objects.requireNonNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Objects that are unequal but print the same string give identical digests.
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilderUtils.appendAndBuild(new StringBuilder("ObjectKey{object="), this.object, '}');
    }
}
