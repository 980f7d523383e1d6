/*
 * Jackson mix-in that attaches ColumnWidthDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ColumnWidthDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = ColumnWidthDeserializer.class)
public abstract class ColumnWidthMixIn {

}
