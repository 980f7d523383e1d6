/*
 * Declares the JSON keys of an image: the common element keys, a required url, alt text, aspect
 * ratio, height, width, size and a select action.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.element.Image;
import com.melnolor.adaptive_cardist.model.type.ImageHeight;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class ImageModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	@JsonProperty(value = "url", required = true)
	private final String url = "";
	
	@JsonProperty(value = "altText")
	private String altText;
	
	@JsonProperty(value = "aspectRatio")
	private Float aspectRatio;
	
	@JsonProperty(value = "height")
	private ImageHeight height;
	
	/**
	 * width is raw text while height uses the ImageHeight type, so the two keys are read
	 * differently.
	 */
	@JsonProperty(value = "width")
	private String width;
	
	/**
	 * The JSON key size fills the field imageSize.
	 */
	@JsonProperty(value = "size")
	private Image.ImageSize imageSize;
	
	@JsonProperty(value = "selectAction")
	private Action.Base selectAction;
}
