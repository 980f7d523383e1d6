/*
 * Declares the JSON keys of one column: the common keys type, id, spacing and separator, then
 * width, a select action, child items and vertical alignment.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.type.ColumnWidth;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public abstract class ColumnModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	@JsonProperty(value = "width")
	private ColumnWidth width;
	
	@JsonProperty(value = "selectAction")
	private Action.Base selectAction;
	
	@JsonProperty(value = "items")
	private List<BaseElement> items;
	
	/**
	 * The JSON key verticalContentAlignment differs from the field name verticalAlignment; the
	 * annotation value, not the field name, decides which key is read.
	 */
	@JsonProperty(value = "verticalContentAlignment")
	private VerticalAlignment verticalAlignment;
}
