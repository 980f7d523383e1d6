/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it raw, as an int from its first
 * four bytes, or as lowercase hex.
 */
package io.rollout.hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {}

    public static byte[] hash(String data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first four bytes of the MD5 digest as a little-endian int.
     */
    public static int hashAsInt(String data) {
        byte[] digest = hash(data);
        // Each byte is masked with 0xFF so that a negative byte does not sign-extend over the
        // higher bits. Example: digest bytes 01 02 03 04 give 0x04030201, and a fourth byte of
        // 0x80 or more makes the int negative.
        return (digest[0] & 0xFF) | (digest[1] & 0xFF) << 8 | (digest[2] & 0xFF) << 16 | (digest[3] & 0xFF) << 24;
    }

    public static String hashAsHex(String data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hash(data)) {
            // %02x keeps leading zeros, so byte 0x0a gives 0a and the result is always 32
            // characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
