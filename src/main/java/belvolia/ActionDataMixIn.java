/*
 * Jackson mix-in that attaches ActionDataDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ActionDataDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = ActionDataDeserializer.class)
public abstract class ActionDataMixIn {

}
