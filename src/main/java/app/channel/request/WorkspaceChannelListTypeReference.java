package app.channel.request;

import app.model.Channel;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * Type reference used for parsing lists of {@link Channel}.
 */
public final class WorkspaceChannelListTypeReference extends TypeReference<List<? extends Channel>> {
}
