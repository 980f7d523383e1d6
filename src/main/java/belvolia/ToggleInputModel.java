/*
 * Declares the JSON keys of a toggle input: base element keys, the shared input keys, a required
 * title, a value, a wrap flag and a placeholder.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class ToggleInputModel {
	//Base
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id", required = true)
	private final String id = "";
	
	//Input
	@JsonProperty(value = "isRequired")
	private Boolean isRequired;
	
	@JsonProperty(value = "label")
	private String label;
	
	@JsonProperty(value = "errorMessage")
	private String errorMessage;
	
	//Toggle
	@JsonProperty(value = "title", required = true)
	private final String title = "";
	
	/**
	 * value is a String, not a Boolean, so the initial state is the text false.
	 */
	@JsonProperty(value = "value")
	private final String value = "false";
	
	@JsonProperty(value = "wrap")
	private Boolean wrap;
	
	@JsonProperty(value = "placeholder")
	private String placeholder;
}
