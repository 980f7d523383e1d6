/*
 * Jackson mix-in that attaches BridgeGenericDeserializer to whatever type it is mixed into.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.BridgeGenericDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = BridgeGenericDeserializer.class)
public abstract class BridgeGenericMixIn {

}
