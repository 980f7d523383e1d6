/*
 * Jackson mix-in that attaches FontWeightDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.FontWeightDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = FontWeightDeserializer.class)
public abstract class FontWeightMixIn {

}
