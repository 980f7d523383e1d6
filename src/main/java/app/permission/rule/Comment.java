package app.permission.rule;

/**
 * Commenting. ActionRule only needs an active, non-archived session for it.
 */
public final class Comment implements Action2 {
    public static final Comment INSTANCE = new Comment();
}
