/*
 * Declares only a required type key, with no initializer.
 */
package belvolia;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class TypedModel {
	@JsonProperty(value = "type", required = true)
	private String type;
}
