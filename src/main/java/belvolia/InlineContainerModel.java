/*
 * Declares the JSON keys of a container of inlines; type and the inlines list are required, and id
 * here has no initializer.
 */
package belvolia;

import kotlin.collections.CollectionsKt;

import com.melnolor.adaptive_cardist.model.element.Inline;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public abstract class InlineContainerModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private String id;
	
	@JsonProperty(value = "horizontalAlignment")
	private HorizontalAlignment horizontalAlignment;
	
	/**
	 * Starts as an empty Kotlin list rather than null.
	 */
	@JsonProperty(value = "inlines", required = true)
	private final List<Inline> inlines = CollectionsKt.emptyList();
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
}
