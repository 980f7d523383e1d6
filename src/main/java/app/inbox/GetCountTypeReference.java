/*
 * Jackson type token for reading a single InboxCount object.
 */
package app.inbox;

import app.model.InboxCount;

import com.fasterxml.jackson.core.type.TypeReference;

public final class GetCountTypeReference extends TypeReference<InboxCount> {

}
