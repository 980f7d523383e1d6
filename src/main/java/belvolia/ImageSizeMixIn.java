/*
 * Jackson mix-in that attaches ImageSizeMixInDeserializer to the type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ImageSizeMixInDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = ImageSizeMixInDeserializer.class)
public abstract class ImageSizeMixIn {

}
