package app.key;

import cache.CacheKey;

import java.security.MessageDigest;

/**
 * This key adds nothing to the digest. Use the shared EMPTY instance.
 */
public final class EmptySignature implements CacheKey {
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
