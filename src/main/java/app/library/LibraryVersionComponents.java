package app.library;

import android.content.Context;

import components.Component;
import components.ConstantFactory;
import components.Dependency;

/**
 * Collection of utility functions to create <code>Component</code> instances encapsulating
 * library version through <code>LibraryVersionBase</code>.
 */
public class LibraryVersionComponents {

  /** Extracts a library version from a value. */
  public interface VersionExtractor<T> {
    String extractVersion(T input);
  }

  /**
   * Creates a component that provides version of the library.
   *
   * @param name name of the library
   * @param version version of the library
   * @return a component describing the library
   */
  public static Component<?> createComponent(String name, String version) {
    // Built at once, so a null name or version fails here rather than when the component is used.
    LibraryVersion libraryVersion = new LibraryVersion(name, version);

    Component.Builder builder = Component.builder(LibraryVersionBase.class);
    builder.type = 1;
    builder.factory = new ConstantFactory<>(libraryVersion);
    return builder.build();
  }

  /**
   * Creates a component that provides version of the library.
   *
   * @param libraryName name of the library
   * @param extractor a strategy providing version of the library from a {@link Context}
   * @return a component describing the library
   */
  public static Component<?> fromContext(String libraryName, VersionExtractor<Context> extractor) {
    Component.Builder builder = Component.builder(LibraryVersionBase.class);
    builder.type = 1;
    // Declares the Context that LibraryVersionComponent reads from the container, so the container
    // must be able to provide one.
    builder.add(new Dependency(Context.class, 1, 0));
    builder.factory = new LibraryVersionComponent(libraryName, extractor);
    return builder.build();
  }
}
