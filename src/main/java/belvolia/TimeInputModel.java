/*
 * Declares the JSON keys of a time input: base element keys, the shared input keys and a value
 * that TimeDeserializer reads into the nested Input.Time.Time type.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.melnolor.adaptive_cardist.parser.mixin.TimeDeserializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public abstract class TimeInputModel {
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
	 * The JSON key value fills the field time and is parsed by TimeDeserializer rather than kept
	 * as text.
	 */
	@JsonProperty(value = "value")
	@JsonDeserialize(using = TimeDeserializer.class)
	private Input.Time.Time time;
}
