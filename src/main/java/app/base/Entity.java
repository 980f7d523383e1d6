package app.base;

/**
 * The system message a post, comment or message carries (app.model.SystemMessage). It declares no
 * members.
 */
public interface Entity {
}
