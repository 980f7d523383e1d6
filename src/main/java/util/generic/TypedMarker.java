/*
 * Empty generic interface; it adds only the type parameter E.
 */
package util.generic;

public interface TypedMarker<E>
{
}
