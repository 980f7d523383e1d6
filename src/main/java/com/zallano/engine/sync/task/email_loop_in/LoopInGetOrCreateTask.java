/*
 * Fetches, or has the server create, the loop-in email address for a thread, conversation or
 * channel. createBodyBuilder resolves the model type and id from the ticket and fills the fields.
 * handleResponse parses the reply into loopInEmail, and putTaskExtras copies all three fields into
 * an intent. The intent therefore carries the address only after a response has been handled.
 */
package com.zallano.engine.sync.task.email_loop_in;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;
import com.zallano.engine.sync.task.email_loop_in.model.LoopInGetResult;

import java.util.Objects;

public class LoopInGetOrCreateTask extends ImmediateTask {

    // extras
    public String modelType;
    /**
     * Stays null until handleResponse parses a reply.
     */
    public String loopInEmail;

    public long modelId;


    public LoopInGetOrCreateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/loop_in/get_or_create", true);
    }

    @Override
    public void handleResponse(ApiResponse response) {

        // Reads the JSON body as a LoopInGetResult and keeps only its email value.
        loopInEmail = getTaskContext().getObjectMapper().readValue(response.body, LoopInGetResult.class).email;
    }

    /**
     * Serializes the current state of the task into an intent.
     */
    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.model_type", modelType);
        intent.putExtra("extras.model_id", modelId);
        intent.putExtra("extras.loop_in_email", loopInEmail);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The type must be a non-null String. THREAD, CONVERSATION and CHANNEL select postId,
        // conversationId and channelId; any other type leaves modelId unchanged.
        modelType = (String) ticket.getExtra("extras.model_type");
        switch (Objects.requireNonNull(modelType)) {
            case "THREAD":
                modelId = ticket.postId;
                break;
            case "CONVERSATION":
                modelId = ticket.conversationId;
                break;
            case "CHANNEL":
                modelId = ticket.channelId;
                break;
        }
        // An id of -1 taken from the ticket yields null instead of a body.
        if (modelType == null || modelId == -1) {
            return null;
        }

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("obj_type", modelType);
        builder.addParam("obj_id", modelId);
        return builder;
    }

    @Override
    public boolean canRunNow() {
        return false;
    }

}
