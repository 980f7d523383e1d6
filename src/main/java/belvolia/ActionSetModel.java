/*
 * Declares the JSON keys of an action set: the common element keys, a list of actions and a
 * horizontal alignment, with type the only required key.
 */
package belvolia;

import kotlin.collections.CollectionsKt;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public abstract class ActionSetModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	/**
	 * Starts as an empty Kotlin list rather than null.
	 */
	@JsonProperty(value = "actions")
	private final List<Action.Base> actions = CollectionsKt.emptyList();
	
	@JsonProperty(value = "horizontalAlignment")
	private HorizontalAlignment horizontalAlignment;
}
