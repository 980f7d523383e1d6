/*
 * Declares the JSON keys of the card root: type, the two version strings, a body of elements, root
 * actions, an auto-focus id and a schema key.
 */
package belvolia;

import kotlin.collections.CollectionsKt;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Annotation holder for the card root; version and melnolorCardVersion are both required.
 */
public abstract class PrinoMexModel {
	@JsonProperty(value = "type", required = true)
	private String type;
	
	@JsonProperty(value = "version", required = true)
	private String version = "";
	
	@JsonProperty(value = "melnolorCardVersion", required = true)
	private String melnolorCardVersion = "";
	
	/**
	 * body takes a list of any BaseElement subtype and starts as an empty list rather than null.
	 */
	@JsonProperty(value = "body")
	private List<? extends BaseElement> body = CollectionsKt.emptyList();
	
	@JsonProperty(value = "actions")
	private List<Action.Base> actions;
	
	@JsonProperty(value = "autoFocusId")
	private String autoFocusId;
	
	/**
	 * The JSON key carries a leading dollar sign, while the field is simply named schema.
	 */
	@JsonProperty(value = "$schema")
	private String schema;
}
