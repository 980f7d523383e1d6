/*
 * Declares the JSON keys of a background image: a required url plus an optional fill mode and
 * horizontal and vertical alignments.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.type.FillMode;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BackgroundImageModel {
	/**
	 * Starts as an empty string rather than null.
	 */
	@JsonProperty(value = "url", required = true)
	private final String url = "";
	
	@JsonProperty(value = "fillMode")
	private FillMode fillMode;
	
	@JsonProperty(value = "horizontalAlignment")
	private HorizontalAlignment horizontalAlignment;
	
	@JsonProperty(value = "verticalAlignment")
	private VerticalAlignment verticalAlignment;
}
