/*
 * Jackson mix-in attaching SpacingDeserializer to the type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.SpacingDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = SpacingDeserializer.class)
public abstract class SpacingMixIn {

}
