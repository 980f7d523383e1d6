/*
 * Jackson mix-in that attaches ImageHeightDeserializer to the type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ImageHeightDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = ImageHeightDeserializer.class)
public abstract class ImageHeightMixIn {

}
