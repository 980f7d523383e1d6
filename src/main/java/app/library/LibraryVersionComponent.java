/*
 * Factory that builds a new LibraryVersion on each create call: it takes the Context from the
 * component container and passes it to the supplied extractor to get the version string.
 */
package app.library;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;

/** Creates a {@link LibraryVersion} whose version is extracted from the container's {@link Context}. */
public final class LibraryVersionComponent implements ComponentFactory<LibraryVersionBase> {
    public final String libraryName;
    public final LibraryVersionComponents.VersionExtractor<Context> factory;

    public LibraryVersionComponent(String libraryName, LibraryVersionComponents.VersionExtractor<Context> factory) {
        this.libraryName = libraryName;
        this.factory = factory;
    }

    @Override
    public LibraryVersionBase create(ComponentContainer container) {
        // If the extractor returns null, the LibraryVersion constructor throws
        // NullPointerException, so the extractor must always yield a version.
        return new LibraryVersion(
                (String) libraryName,
                (String) this.factory.extractVersion(container.get(Context.class)));
    }
}
