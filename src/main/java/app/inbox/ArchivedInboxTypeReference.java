/*
 * Jackson type token for reading a JSON list of Post values.
 */
package app.inbox;

import app.model.Post;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public final class ArchivedInboxTypeReference extends TypeReference<List<? extends Post>> {

}
