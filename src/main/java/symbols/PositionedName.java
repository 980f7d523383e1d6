/*
 * Anything that exposes a name together with its source Position.
 */
package symbols;

public interface PositionedName {
    Position getPosition();
    String getName();
}
