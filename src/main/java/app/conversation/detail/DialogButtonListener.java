package app.conversation.detail;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.dialogs.EmailRemoveDialog;
import app.dialogs.MuteDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// kind 0 serves a survey dialog's negative button, kind 1 dismisses an email removal dialog,
// any other kind reports the chosen mute option.
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Selects the cast applied to owner. Kind 0 needs a SurveyDialogFragment, kind 1 an
     * EmailRemoveDialog and any other kind a MuteDialog, or the click throws ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public DialogButtonListener(DialogFragment dialog, int kind) {
        this.kind = kind;
        this.owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        if (kind == 0) {
            SurveyDialogFragment surveyDialog = (SurveyDialogFragment) this.owner;
            // The flag is raised even when no negative callback is bound.
            surveyDialog.setCompleted(true);
            Function0<Unit> onNegativeClick = surveyDialog.onNegativeClick;
            if (onNegativeClick != null) {
                onNegativeClick.invoke();
            }
        } else if (kind == 1) {
            DialogFragment emailRemoveDialog = (EmailRemoveDialog) this.owner;
            emailRemoveDialog.dismiss();
        } else {
            MuteDialog muteDialog = (MuteDialog) this.owner;
            MuteDialog.MuteDialogListener muteDialogListener = muteDialog.listener;
            // The button index `which` is passed on as the mute option. With no listener the
            // choice is dropped, but dismiss still runs.
            if (muteDialogListener != null) {
                muteDialogListener.onMuteSelected(muteDialog.conversationId, which);
            }
            muteDialog.dismiss();
        }
    }
}
