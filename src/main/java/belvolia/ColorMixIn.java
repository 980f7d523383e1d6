/*
 * Jackson mix-in attaching ColorDeserializer to the type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ColorDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = ColorDeserializer.class)
public abstract class ColorMixIn {

}
