/*
 * Holds one shared instance of an implementation that adds no members.
 */
package app.util2;

public final class DefaultProvider implements o7.c_2 {
    public static final DefaultProvider instance = new DefaultProvider();
}
