/*
 * Declares the four common element keys; type is required and, unlike most holders, has no
 * empty-string initializer.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class ElementModel {
	@JsonProperty(value = "type", required = true)
	private String type;
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
}
