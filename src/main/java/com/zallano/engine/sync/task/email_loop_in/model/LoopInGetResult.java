/*
 * Holds the email value of a loop-in reply, which Jackson fills through the annotated constructor
 * from the JSON key "email".
 */
package com.zallano.engine.sync.task.email_loop_in.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LoopInGetResult {

    public String email;

    @JsonCreator
    public LoopInGetResult(@JsonProperty("email") String email) {
        this.email = email;
    }
}
