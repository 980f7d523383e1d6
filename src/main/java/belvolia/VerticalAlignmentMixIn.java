/*
 * Jackson mix-in that attaches VerticalAlignmentDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.VerticalAlignmentDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = VerticalAlignmentDeserializer.class)
public abstract class VerticalAlignmentMixIn {

}
