/*
 * Jackson mix-in that attaches ActionSubmitAssociateInputsDeserializer to the type it is mixed
 * into; its body stays empty.
 */
package belvolia;

import com.melnolor.adaptive_cardist.parser.mixin.ActionSubmitAssociateInputsDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@SuppressWarnings("unused")
@JsonDeserialize(using = ActionSubmitAssociateInputsDeserializer.class)
public abstract class ActionSubmitMixIn {

}
