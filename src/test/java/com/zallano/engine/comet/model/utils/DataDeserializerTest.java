package com.zallano.engine.comet.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallano.engine.comet.model.CometResponse;
import com.zallano.engine.comet.model.Data;
import com.zallano.engine.comet.model.PayloadKt;
import java.util.Map;
import org.junit.Test;

/** A comet long-poll reply becomes events with their ids and the payload of the changed object. */
public class DataDeserializerTest {

    private static final String REPLY = "{\"offset\": 12, \"data\": ["
            + "{\"type\": \"thread_updated\", \"workspace_id\": 1, \"channel_id\": 2, \"thread_id\": 3,"
            + " \"payload\": {\"type\": \"attrs\", \"api_version\": \"3.9\", \"data\": {\"title\": \"New title\", \"version\": 4}}},"
            + "{\"type\": \"workspace_updated\", \"workspace_id\": 1,"
            + " \"payload\": {\"type\": \"attrs\", \"api_version\": \"3.8\", \"data\": {\"name\": \"Team\"}}}]}";

    @Test
    public void eventsCarryTheirIdsAndTheChangedAttributes() throws Exception {
        CometResponse response = new ObjectMapper().readValue(REPLY, CometResponse.class);

        assertEquals(12L, response.getOffset());
        Data thread = response.getData().get(0);
        assertEquals("thread_updated", thread.getType());
        assertEquals(1L, thread.getWorkspaceId2());
        assertEquals(3L, thread.getThreadId2());
        // A field the event doesn't carry reads as -1.
        assertEquals(-1L, thread.getConversationId2());
        Map<String, Object> attrs = PayloadKt.attrsOf(thread.getPayload());
        assertEquals("New title", attrs.get("title"));
        assertEquals(4L, attrs.get("version"));

        // Only payloads of API version 3.9 are read; the event itself still is.
        Data workspace = response.getData().get(1);
        assertEquals("workspace_updated", workspace.getType());
        assertNull(workspace.getPayload());
    }
}
