/*
 * Shared single instance of a ValueConverter from DecodedValue to Object, declaring nothing of its
 * own.
 */
package decoders;

import conversion.ValueConverter;

import decoded.DecodedValue;

public final class DefaultDecoderFactory extends ValueConverter<DecodedValue, Object> {
    public static final DefaultDecoderFactory INSTANCE = new DefaultDecoderFactory();
}
