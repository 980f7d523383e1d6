/*
 * Declares the JSON keys of a container element: the common element keys, a select action and
 * child items. Layout keys cover bleed, a background image, a minimum height and vertical content
 * alignment.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.type.BackgroundImage;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public abstract class ContainerElementModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	@JsonProperty(value = "selectAction")
	private Action.Base selectAction;
	
	@JsonProperty(value = "items")
	private List<BaseElement> items;
	
	/**
	 * The JSON key bleed fills the field shouldBleed; the annotation value decides which key is
	 * read.
	 */
	@JsonProperty(value = "bleed")
	private Boolean shouldBleed;
	
	@JsonProperty(value = "backgroundImage")
	private BackgroundImage backgroundImage;
	
	/**
	 * minHeight is kept as raw text, with no unit parsing at this level.
	 */
	@JsonProperty(value = "minHeight")
	private String minHeight;
	
	@JsonProperty(value = "verticalContentAlignment")
	private VerticalAlignment verticalContentAlignment;
}
