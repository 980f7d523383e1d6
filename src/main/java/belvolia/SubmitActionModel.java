/*
 * Declares the JSON keys of a submit action: type, associated inputs, style, title, id and a data
 * payload.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class SubmitActionModel {
	@JsonProperty(value = "type", required = true)
	private String type = "";
	
	/**
	 * Starts as Auto rather than null.
	 */
	@JsonProperty(value = "associatedInputs")
	private final Action.Submit.AssociateInputs associatedInputs = Action.Submit.AssociateInputs.Auto;
	
	@JsonProperty(value = "style")
	private Action.Style style;
	
	@JsonProperty(value = "title")
	private String title;
	
	@JsonProperty(value = "id")
	private String id;
	
	@JsonProperty(value = "data")
	private Action.Data data;
}
