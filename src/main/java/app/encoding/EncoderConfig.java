/*
 * Encoder registry for serialization, holding one map of object encoders and one of value encoders
 * keyed by class, plus a fallback object encoder that starts as FallbackEncoder. The constructor
 * seeds value encoders for String, Boolean and Date. registerEncoder adds an object encoder and
 * removes any value encoder for the same class, so the latest registration decides how that class
 * is encoded.
 */
package app.encoding;

import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;
import app.descriptor.ValueEncoderContext;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import config.EncoderConfigurator;

public final class EncoderConfig implements EncoderConfigurator {
  public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  public ObjectEncoder<Object> fallbackEncoder;


  /** The value encoder for encoding Dates. */
  public static final DateEncoder DATE_ENCODER = new DateEncoder();

  /** Initialize {@link EncoderConfig}. */
  public EncoderConfig() {
    objectEncoders = new HashMap<>();
    valueEncoders = new HashMap<>();

    fallbackEncoder = FallbackEncoder.INSTANCE;

    // Built-in value encoders
    valueEncoders.put(String.class, StringEncoder.INSTANCE);
    // Removing the object encoder after each put keeps a class from holding both kinds of encoder,
    // the same rule registerEncoder applies in the other direction.
    objectEncoders.remove(String.class);
    valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
    objectEncoders.remove(Boolean.class);
    valueEncoders.put(Date.class, DATE_ENCODER);
    objectEncoders.remove(Date.class);
  }

  public boolean ignoreNullValues = false;

  @Override
  public <T> EncoderConfigurator registerEncoder(Class<T> clazz, ObjectEncoder<T> encoder) {
    objectEncoders.put(clazz, encoder);
    valueEncoders.remove(clazz); // whenever a new object handler is assigned, clear out the old value handler
    // Returns this so that registrations can be chained.
    return this;
  }

  public static final class DateEncoder implements ValueEncoder<Date> {
    public static final DateFormat dateFormat;

    static {
      // Fixed pattern with a literal Z suffix. The UTC zone makes that suffix accurate, and
      // Locale.US keeps the output independent of the device locale. For example, new Date(0)
      // encodes as "1970-01-01T00:00:00.000Z".
      dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The constructor is private, so the only instance is the one EncoderConfig creates for
     * DATE_ENCODER.
     */
    private DateEncoder() {
    }

    @Override
    public void encode(Date value, ValueEncoderContext ctx) throws IOException {
      ctx.add(dateFormat.format(value));
    }
  }
}
