/*
 * Jackson mix-in that attaches ContainerBackgroundDeserializer to whatever type it is mixed into,
 * with an empty body.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ContainerBackgroundDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = ContainerBackgroundDeserializer.class)
public abstract class ContainerBackgroundMixIn {

}
