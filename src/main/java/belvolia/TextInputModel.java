/*
 * Declares the JSON keys of a text input in three groups: base element keys, the shared input keys
 * and text keys for rows, placeholder, an inline action and an input style.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class TextInputModel {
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
	
	/**
	 * The JSON key value fills defaultValue, which is kept as plain text with no custom
	 * deserializer.
	 */
	@JsonProperty(value = "value")
	private String defaultValue;
	
	//Text
	@JsonProperty(value = "rows")
	private Integer rows;
	
	@JsonProperty(value = "placeholder")
	private String placeholder;
	
	/**
	 * An inline action reuses the same base action type as select actions elsewhere.
	 */
	@JsonProperty(value = "inlineAction")
	private Action.Base inlineAction;
	
	@JsonProperty(value = "inputStyle")
	private Input.Text.InputStyle inputStyle;
}
