/*
 * Declares the two stored entries: the target group list and the last configuration response.
 */
package io.rollout.io;

import io.rollout.networking.Response;
import java.util.List;

public interface Storage {
    StorageEntry<List<String>> getTargetGroupStorage();

    StorageEntry<Response> getConfigurationStorage();
}
