/*
 * Captures the generic type List<? extends Channel> so Jackson can read a JSON array into a
 * channel list.
 */
package app.workspace;

import app.model.Channel;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public final class PublicChannelListType extends TypeReference<List<? extends Channel>> {
}
