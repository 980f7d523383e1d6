/*
 * Provides one shared ValueConverter typed Object to Object, reachable through INSTANCE.
 */
package app.codec;

import conversion.ValueConverter;

public final class ObjectConverter extends ValueConverter<Object, Object> {

    public static final ObjectConverter INSTANCE = new ObjectConverter();
}
