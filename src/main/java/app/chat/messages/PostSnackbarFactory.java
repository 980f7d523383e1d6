package app.chat.messages;

import android.content.Context;

import androidx.annotation.NonNull;

import app.arch.viewmodel.SnackbarMessage;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import com.zallano.R;

/**
 * Create SnackbarMessages for various post action events.
 */
public final class PostSnackbarFactory {

    public final @NonNull
    Context context;

    /** Constructor. */
    public PostSnackbarFactory(@NonNull Context context) {
        this.context = context;
    }

    /** Public Api. */
    /**
     * Create the SnackbarMessage for when the post has been done.
     * @param onClick Invoke when the user has clicked on the action button.
     * @return The SnackbarMessage for when the post has been done.
     */
    public final SnackbarMessage createPostDoneSnackbar(final @NonNull Function0 onClick) {
        // The message text is the only argument that differs from createPostNotDoneSnackbar. Both
        // offer the same undo button, and onClick runs when it is pressed.
        String string = context.getString(R.string.snackbar_message_post_done);

        // Message to be displayed
        return new SnackbarMessage(0L,
                string,
                0,
                R.string.snackbar_button_undo,
                null,
                onClick,
                17);
    }

    /**
     * Create the SnackbarMessage for when the post has not been done.
     * @param onClick Invoke when the user has clicked on the action button.
     * @return The SnackbarMessage for when the post has not been done.
     */
    public final SnackbarMessage createPostNotDoneSnackbar(final @NonNull Function0 onClick) {
        // Keep these arguments in step with createPostDoneSnackbar so both post snackbars behave
        // alike apart from the message.
        String string = this.context.getString(R.string.snackbar_message_post_not_done);

        // Message to be displayed
        return new SnackbarMessage(0L,
                string,
                0,
                R.string.snackbar_button_undo,
                null,
                onClick,
                17);
    }

}
