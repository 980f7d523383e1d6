/*
 * Shows a titled list of mute variants for one conversation and reports the outcome to a listener.
 * newInstance stores the conversation id in a bundle that onCreate reads back. onAttach picks the
 * listener, and onDetach drops it so a later cancel reports nothing. List taps and the cancel
 * button both go to MuteDialogClickListener instances that differ only in their int tag.
 */
package com.zallano.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zallano.R;

import mutelisteners.MuteDialogClickListener;

/**
 * Dialog offering the mute variants for a conversation.
 */
public class MuteDialog extends AppCompatDialogFragment {

    public MuteDialogListener listener;
    /**
     * Stays -1 when the bundle lacks the conversation id.
     */
    public long conversationId;

    public interface MuteDialogListener {
        void onMuteDurationSelected(long conversationId, int duration);
        void onMuteCancelled();
    }

    public static MuteDialog newInstance(long conversationId) {
        MuteDialog frag = new MuteDialog();
        Bundle args = new Bundle();
        args.putLong("extras.conversation_id", conversationId);
        frag.t1(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), x0);
        builder.g(R.string.mute_dialog_title);

        DialogInterface.OnClickListener listener = new MuteDialogClickListener(this, 0);
        AlertController.AlertParams params = builder.a;
        // Items come from the mute_variants text array, resolved through the builder's context,
        // and a tapped position goes to the listener tagged 0.
        params.l = params.a.getResources().getTextArray(R.array.mute_variants);
        builder.a.n = listener;

        builder.b(android.R.string.cancel, new MuteDialogClickListener(this, 1));

        return builder.a();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Q is used when it is non-null, otherwise the context. Whichever is chosen must implement
        // MuteDialogListener, or attaching fails with a ClassCastException.
        try {
            if (Q != null) {
                listener = (MuteDialogListener) Q;
            } else {
                listener = (MuteDialogListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("MuteDialog parent must implement MuteDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = B.getLong("extras.conversation_id", -1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is null after onDetach, so a cancel then does nothing.
        if (listener != null) {
            listener.onMuteCancelled();
        }
    }

}
