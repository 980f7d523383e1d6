/*
 * Declares a single string lookup by name within a configuration namespace.
 */
package app;

public interface ValueLookup {
    String lookupValue(String name, String configNamespace);
}
