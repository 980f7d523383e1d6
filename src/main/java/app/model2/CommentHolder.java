/*
 * Jackson wrapper that reads a JSON object's "comment" property into the public Comment field
 * through the private creator constructor.
 */
package app.model2;

import app.model.Comment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CommentHolder {

	public Comment comment;

	@JsonCreator
	private CommentHolder(@JsonProperty("comment") Comment comment) {
		this.comment = comment;
	}
}
