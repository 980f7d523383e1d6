/*
 * A ShareResolver that keeps nothing: save drops its input and load returns EmptyLists.EMPTY for
 * every url.
 */
package app.share;

import java.util.List;

import kn.ImportIntegrationFile;
import kn.ShareResolver;

import kotlin.jvm.internal.Intrinsics;

import zj.EmptyLists;

public class EmptyShareResolver implements ShareResolver {
    public static final String[] CHOOSER_RESULT_EXTRAS = {"EXTRA_CHOOSER_RESULTS", "EXTRA_PREVIEW_RESULTS", "EXTRA_CONTENT_RESULTS"};

    @Override
    public void save(ImportIntegrationFile url, List list) {
    }

    @Override
    public List load(ImportIntegrationFile url) {
        // A null url still throws, even though the result never depends on it.
        Intrinsics.checkNotNullParameter(url, "url");
        return EmptyLists.EMPTY;
    }
}
