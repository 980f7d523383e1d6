/*
 * Sends a request to turn off loop-in for one thread, conversation or channel. createBodyBuilder
 * reads the model type from the ticket extras, picks the matching id from the ticket, stores both
 * in the fields and builds the obj_type/obj_id body. putTaskExtras copies those same fields into
 * an intent, so it reports them only after the body has been built. The server reply is ignored.
 */
package com.zallano.engine.sync.task.email_loop_in;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

import java.util.Objects;

public class LoopInDisableTask extends ImmediateTask {

    public String modelType;
    public long modelId;

    public LoopInDisableTask(SyncTicket ticket) {
        super(ticket, "/v3.9/loop_in/disable", true);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    /**
     * Serializes the current state of the task into an intent.
     */
    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.model_type", modelType);
        intent.putExtra("extras.model_id", modelId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extra must hold a String or the cast throws; requireNonNull below throws when it is
        // absent.
        modelType = (String) ticket.getExtra("extras.model_type");
        // THREAD, CONVERSATION and CHANNEL select postId, conversationId and channelId. Any other
        // type leaves modelId at its current value, which is zero for a fresh task.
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

        // A ticket id of -1 for the chosen type makes the method return null instead of a body.
        if (modelType == null || modelId == -1) {
            return null;
        }

        BodyBuilder bb = BodyBuilder.create();
        bb.addParam("obj_type", modelType);
        bb.addParam("obj_id", modelId);
        return bb;
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
