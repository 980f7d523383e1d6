/*
 * Jackson type token: subclassing TypeReference records InboxZeroMetadata as the target type for
 * readValue.
 */
package app.repo;

import com.fasterxml.jackson.core.type.TypeReference;

import app.model.InboxZeroMetadata;

public final class InboxZeroTypeReference extends TypeReference<InboxZeroMetadata> {
}
