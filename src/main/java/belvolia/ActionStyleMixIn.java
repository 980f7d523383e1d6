/*
 * Jackson mix-in that attaches ActionStyleDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ActionStyleDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = ActionStyleDeserializer.class)
public abstract class ActionStyleMixIn {

}
