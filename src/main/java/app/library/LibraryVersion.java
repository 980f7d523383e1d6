/*
 * Immutable pair of library name and version, built by the component factories in this package,
 * with value equality against any LibraryVersionBase.
 */
package app.library;

import java.util.Objects;

/**
 * This is a value class to represent <code>LibraryVersionBase</code> objects. It defines equals() and
 * hashCode() to behave correctly for value objects.
 */
public final class LibraryVersion extends LibraryVersionBase {

  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    // Both fields are required. A null argument throws NullPointerException with the message "Null
    // libraryName" or "Null version".
    this.libraryName = Objects.requireNonNull(libraryName, "Null libraryName");
    this.version = Objects.requireNonNull(version, "Null version");
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName="
        + libraryName
        + ", version="
        + version
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof LibraryVersionBase) {
      LibraryVersionBase that = (LibraryVersionBase) o;
      // Compares through the getters, so an instance of another LibraryVersionBase subclass with
      // the same name and version counts as equal.
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Mixes the two hashes with the prime 1000003 as h = ((1000003 ^ nameHash) * 1000003) ^
    // versionHash.
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }
}
