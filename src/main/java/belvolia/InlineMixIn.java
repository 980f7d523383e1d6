/*
 * Jackson mix-in that attaches InlineDeserializer to the type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.InlineDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = InlineDeserializer.class)
public abstract class InlineMixIn {

}
