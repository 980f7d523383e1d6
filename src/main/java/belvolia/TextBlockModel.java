/*
 * Declares the JSON keys of a text block: the common element keys, the text itself and
 * presentation keys for color, wrapping, size, subtlety, weight and horizontal alignment.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.type.Color;
import com.melnolor.adaptive_cardist.model.type.FontSize;
import com.melnolor.adaptive_cardist.model.type.FontWeight;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class TextBlockModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	/**
	 * text is not marked required, unlike type, and starts as an empty string.
	 */
	@JsonProperty(value = "text")
	private final String text = "";
	
	@JsonProperty(value = "color")
	private Color color;
	
	/**
	 * The JSON key wrap fills the field shouldWrap.
	 */
	@JsonProperty(value = "wrap")
	private Boolean shouldWrap;
	
	@JsonProperty(value = "size")
	private FontSize size;
	
	@JsonProperty(value = "isSubtle")
	private Boolean isSubtle;
	
	@JsonProperty(value = "weight")
	private FontWeight weight;
	
	@JsonProperty(value = "horizontalAlignment")
	private HorizontalAlignment horizontalAlignment;
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
}
