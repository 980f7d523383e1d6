/*
 * Declares the JSON keys of a column set: the common element keys plus a list of columns, a
 * horizontal alignment and a select action.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.container.Column;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public abstract class ColumnSetModel {
	@JsonProperty(value = "type", required = true)
	private final String type = "";
	
	@JsonProperty(value = "id")
	private final String id = "";
	
	@JsonProperty(value = "spacing")
	private Spacing spacing;
	
	@JsonProperty(value = "separator")
	private Boolean separator;
	
	/**
	 * Unlike the actions list in the action set holder, columns has no initializer and starts as
	 * null.
	 */
	@JsonProperty(value = "columns")
	private List<Column> columns;
	
	@JsonProperty(value = "horizontalAlignment")
	private HorizontalAlignment horizontalAlignment;
	
	@JsonProperty(value = "selectAction")
	private Action.Base selectAction;
}
