package app.base;

import app.model.MapConvertible;

/**
 * A user's away mode, kept in BaseUser as a MapConvertible.
 */
public interface BaseAwayMode extends MapConvertible {
}
