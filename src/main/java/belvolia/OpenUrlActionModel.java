/*
 * Declares the JSON keys of an open-URL action: type, style, title and a required url.
 */
package belvolia;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.parser.mixin.UrlDeserializer;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.net.URL;

public abstract class OpenUrlActionModel {
	@JsonProperty(value = "type", required = true)
	private String type = "";
	
	@JsonProperty(value = "style")
	private Action.Style style;
	
	@JsonProperty(value = "title")
	private String title;
	
	/**
	 * UrlDeserializer reads the url text into a java.net.URL instead of keeping it as a string.
	 */
	@JsonProperty(value = "url", required = true)
	@JsonDeserialize(using = UrlDeserializer.class)
	private URL url;
}
