/*
 * Immutable line and column pair compared by value: equality and hash depend on both fields, and
 * UNKNOWN, with -1 for both, marks a position that is not known.
 */
package symbols;

import java.io.Serializable;

public final class Position implements Serializable {
    public static final Position UNKNOWN = new Position(-1, -1);
    public final int column;
    public final int line;

    public Position(int line, int column) {
        this.line = line;
        this.column = column;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Position)) {
            return false;
        }
        Position position = (Position) obj;
        if (this.line != position.line) {
            return false;
        }
        if (this.column != position.column) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.line * 31) + this.column;
    }

    @Override
    public String toString() {
        return "Position(line=" + this.line + ", column=" + this.column + ')';
    }
}
