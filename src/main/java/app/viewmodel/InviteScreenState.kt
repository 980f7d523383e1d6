package app.viewmodel

/**
 * Where authentication goes next: into a pending invite (LOADING), done (FINISHED), or on to
 * creating a team (EMPTY).
 */
enum class InviteScreenState {
    LOADING,
    FINISHED,
    EMPTY
}
