/*
 * Declares the two JSON keys of a choice, title and value, both marked required.
 */
package belvolia;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class ChoiceModel {
	@JsonProperty(value = "title", required = true)
	private final String title = "";
	
	@JsonProperty(value = "value", required = true)
	private final String value = "";
}
