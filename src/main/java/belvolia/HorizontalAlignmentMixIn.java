/*
 * Jackson mix-in that attaches HorizontalAlignmentDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.HorizontalAlignmentDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = HorizontalAlignmentDeserializer.class)
public abstract class HorizontalAlignmentMixIn {

}
