package com.zallano.engine.sync.task;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The tasks' JSON mapper: a copy of the mapper the engine hands in (same modules and settings) whose readValue
 * declares no checked exception, as the Java tasks call it without a try. A parse failure is rethrown unchanged,
 * so it fails the task as before.
 */
public class TaskObjectMapper extends ObjectMapper {

    public TaskObjectMapper(ObjectMapper source) {
        super(source);
    }

    @Override
    public <T> T readValue(String content, Class<T> valueType) {
        try {
            return super.readValue(content, valueType);
        } catch (JsonProcessingException e) {
            throw TaskObjectMapper.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
