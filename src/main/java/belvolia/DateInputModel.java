/*
 * Declares the JSON keys of a date input in three groups: base element keys, the shared input keys
 * and the date bounds. The value, min and max keys all go through SimpleDateDeserializer, so the
 * three are read in one and the same way.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.melnolor.adaptive_cardist.parser.mixin.SimpleDateDeserializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public abstract class DateInputModel {
	//Base
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	/**
	 * Unlike the plain element holders, id is marked required here, as it is in each input holder.
	 */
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
	 * The JSON key value fills the field date.
	 */
	@JsonProperty(value = "value")
	@JsonDeserialize(using = SimpleDateDeserializer.class)
	private Input.Date.SimpleDate date;
	
	//Date
	@JsonProperty(value = "min")
	@JsonDeserialize(using = SimpleDateDeserializer.class)
	private Input.Date.SimpleDate min;
	
	@JsonProperty(value = "max")
	@JsonDeserialize(using = SimpleDateDeserializer.class)
	private Input.Date.SimpleDate max;
}
