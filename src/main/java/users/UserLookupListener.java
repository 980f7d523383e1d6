/*
 * Told, for each resolved user id, whether a user was found or is missing.
 */
package users;

public interface UserLookupListener {
    void onUserFound(long userId);

    void onUserMissing(long userId);
}
