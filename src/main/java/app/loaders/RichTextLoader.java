/*
 * Renders a piece of text into styled content for a workspace and channel. It resolves the given
 * user ids, plus the channel id, against the workspace's users, and builds tab reference providers
 * for the channel. It then extracts links from the text and loads the channels and posts those
 * links point to. With those it resolves link names and renders through the realtime client, whose
 * RichTextRenderer callback appends the references. The result has no list items, only the users
 * from userIds and the rendered text under "extras.content".
 */
package app.loaders;

import android.content.Context;
import android.content.res.Resources;

import app.tabs.TabFactory;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.markdown.MarkupProcessor;
import app.model.LinkType;
import app.model.Reference;
import app.model.User2;
import users.UserResolver;
import app.util2.LinkUtils;

import com.zallano.Twist;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import text.reference.ReferenceProviders;

public final class RichTextLoader extends BaseListLoader<Object> {
    /**
     * Fetched once at construction and used for every query in buildResult.
     */
    public final ChatRepository dataStore;
    public final String text;
    public final Resources.Theme theme;
    public final long[] userIds;
    public final long workspaceId;
    public final long channelId;

    public RichTextLoader(Context context, long workspaceId, long channelId, long[] userIds, String text, DefaultConstructorMarker marker) {
        super(context);
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.userIds = userIds;
        this.text = text;
        this.dataStore = Twist.getFileStore();
        this.theme = context.getTheme();
    }

    @Override
    public LoaderResult<Object> buildResult() {
        // Example: userIds [1, 2] and channelId 9 give lookup ids [1, 2, 9].
        long[] lookupIds = ArraysKt.plus(this.userIds, this.channelId);
        long workspaceId = this.workspaceId;
        // The resolver is seeded with the workspace's users, so the lookup ids resolve against
        // that set.
        UserResolver userResolver = new UserResolver(workspaceId, CursorReader.readUserMap(dataStore.queryWorkspaceUsers(workspaceId)));
        userResolver.resolveIdArray(lookupIds);
        Context context = this.context;
        Map buildTabs = TabFactory.buildTabs(context, this.theme, this.channelId, false);
        // Links are extracted using the tab map's keys, the same map later handed to the renderer.
        Set<Reference> extractLinks = LinkUtils.extractLinks(this.text, buildTabs.keySet());
        long[] channelIdArray = LinkUtils.toChannelIdArray(extractLinks);
        Map channelsById;
        // An empty id array becomes null here, so the channel query is skipped and the map is left
        // empty below.
        if (((channelIdArray.length == 0 ? 1 : 0) != 0 ? null : channelIdArray) == null) {
            channelsById = null;
        } else {
            channelsById = CursorReader.readItemMapById(dataStore.queryChannelsByIds(Arrays.copyOf(channelIdArray, channelIdArray.length)));
        }
        if (channelsById == null) {
            channelsById = MapsKt.emptyMap();
        }
        long[] postIdArray = LinkUtils.toPostIdArray(extractLinks, null, 1);
        Map postsById = null;
        // As with channels, posts are queried only when at least one post id was extracted.
        if (((postIdArray.length == 0 ? 1 : 0) != 0 ? null : postIdArray) != null) {
            postsById = CursorReader.readRecordMapById(dataStore.queryPostsByIds(Arrays.copyOf(postIdArray, postIdArray.length)));
        }
        if (postsById == null) {
            postsById = MapsKt.emptyMap();
        }
        Set<Reference> resolveLinkNames = LinkUtils.resolveLinkNames(extractLinks, userResolver.getAllUsers(), channelsById, postsById);
        // The renderer callback runs inside render, before build produces the final CharSequence.
        CharSequence content = Twist.getRealtimeClient().render(this.text, this.theme, new RichTextRenderer(buildTabs, resolveLinkNames)).build();
        Map<Long, User2> allUsers = userResolver.getAllUsers();
        // LinkedHashMap keeps the resolver's iteration order; only ids listed in userIds are kept,
        // which drops the extra channelId lookup unless it also appears in userIds.
        Map linkedHashMap = new LinkedHashMap();
        for (Map.Entry<Long, User2> entry : allUsers.entrySet()) {
            // ArraysKt.contains scans userIds linearly for each resolved user.
            if (ArraysKt.contains(this.userIds, entry.getKey().longValue())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return new LoaderResult<>(null, linkedHashMap, null, MapsKt.mapOf(new Pair("extras.content", content)));
    }

    /**
     * A one-argument Kotlin function that, when invoked with the markup builder, appends the link
     * references and finishes the markup. As an inner class it reads the outer loader's channelId.
     */
    public final class RichTextRenderer extends Lambda<Object> implements Function1<MarkupProcessor.MarkupBuilder, Object> {
        public final Map<LinkType, ReferenceProviders> referenceProviders;
        public final Set<Reference> references;

        public RichTextRenderer(Map<LinkType, ? extends ReferenceProviders> map, Set<Reference> set) {
            super(1);
            this.referenceProviders = (Map<LinkType, ReferenceProviders>) map;
            this.references = set;
        }

        @Override
        public Object invoke(MarkupProcessor.MarkupBuilder markupBuilder) {
            markupBuilder.appendReferences(this.referenceProviders, this.references, RichTextLoader.this.channelId);
            // finish runs after the references are appended, so the references are part of the
            // finished markup.
            markupBuilder.finish();
            return Unit.INSTANCE;
        }
    }
}
