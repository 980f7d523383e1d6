/*
 * Default object encoder that rejects every value by throwing an EncodingException that names the
 * value's class.
 */
package app.encoding;

import app.descriptor.ObjectEncoder;
import app.descriptor.ObjectEncoderContext;

import com.google.firebase.encoders.EncodingException;

/** An {@link ObjectEncoder} that always throws {@link EncodingException}. */
public final class FallbackEncoder implements ObjectEncoder<Object> {

  public static final FallbackEncoder INSTANCE = new FallbackEncoder();

  @Override
  public void encode(Object value, ObjectEncoderContext ctx) {
    // getCanonicalName returns null for anonymous and local classes, so in those cases the message
    // ends in "null".
    throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
  }
}
