/*
 * A dialog that offers mute options for one conversation, whose id is read from the arguments, and
 * reports the outcome to a listener. The listener is the parent fragment when there is one and
 * otherwise the host context. It is cleared on detach. Item taps go to DialogButtonListener. The
 * cancel button and a cancel of the dialog both call onMuteCanceled.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.conversation.detail.DialogButtonListener;

import com.zallano.R;
import androidx.appcompat.app.AppCompatDialogFragment;

public class MuteDialog extends AppCompatDialogFragment {
    public long conversationId;
    /**
     * Set in onAttach and cleared in onDetach. Callers check it for null.
     */
    public MuteDialogListener listener;

    public interface MuteDialogListener {
        void onMuteCanceled();

        void onMuteSelected(long conversationId, int which);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                // A parent fragment always takes priority over the activity as the listener.
                this.listener = (MuteDialogListener) fragment;
            } else {
                this.listener = (MuteDialogListener) context;
            }
        } catch (ClassCastException unused) {
            // Replaces the bare cast failure with a message naming the required interface.
            throw new ClassCastException(MuteDialog.class.getSimpleName() + " parent must implement MuteDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Falls back to -1 when the argument is missing.
        this.conversationId = getArguments().getLong("extras.conversation_id", -1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops any later callbacks from reaching a detached parent.
        this.listener = null;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        MuteDialogListener muteDialogListener = this.listener;
        if (muteDialogListener != null) {
            muteDialogListener.onMuteCanceled();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), getTheme());
        builder.setTitle(R.string.mute_dialog_title);
        // The rows come from the mute_variants array resource.
        builder.setItems(R.array.mute_variants, new DialogButtonListener(this, 2));
        // Kind 1 of DialogClickListener calls onMuteCanceled on this dialog's listener.
        builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 1));
        return builder.create();
    }
}
