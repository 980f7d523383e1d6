/*
 * Jackson mix-in attaching FillModeDeserializer to the type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.FillModeDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = FillModeDeserializer.class)
public abstract class FillModeMixIn {

}
