/*
 * Jackson mix-in that attaches FontSizeDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.FontSizeDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = FontSizeDeserializer.class)
public abstract class FontSizeMixIn {

}
