/*
 * Jackson mix-in that attaches InputTextStyleMixInDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.InputTextStyleMixInDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = InputTextStyleMixInDeserializer.class)
public abstract class InputTextStyleMixIn {

}
