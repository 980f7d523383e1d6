/*
 * Jackson target for a response whose comment property holds the comment, built through the
 * private @JsonCreator constructor.
 */
package com.zallano.engine.sync.task.comments.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallano.model.Comment;

public class CommentData {

    public Comment comment;

    @JsonCreator
    private CommentData(
            @JsonProperty("comment") Comment comment) {
        this.comment = comment;
    }
}
