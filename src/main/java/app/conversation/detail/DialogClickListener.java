package app.conversation.detail;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.dialogs.MultiSelectDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.melnolor.recyclerviewext.choice_modes.MultiSelector;

// kind 0 serves a survey dialog's positive button, any other kind a multi-select dialog.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the cast applied to owner in onClick. If kind does not match the dialog's actual
     * type, the click throws ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public DialogClickListener(DialogFragment dialog, int kind) {
        this.kind = kind;
        this.owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.kind == 0) {
            SurveyDialogFragment surveyDialog = (SurveyDialogFragment) this.owner;
            // The flag is raised even when no positive callback is bound.
            surveyDialog.setCompleted(true);
            Function0<Unit> onPositiveClick = surveyDialog.onPositiveClick;
            if (onPositiveClick != null) {
                onPositiveClick.invoke();
            }
        } else {
            MultiSelectDialog multiSelectDialog = (MultiSelectDialog) this.owner;
            // The parent fragment is cast to SelectionListener without a check. It is given the
            // selected items before dismiss runs.
            MultiSelector selector = multiSelectDialog.selector;
            ((MultiSelectDialog.SelectionListener) multiSelectDialog.getParentFragment()).onSelectionChanged(multiSelectDialog, selector.getSelectedIds());
            multiSelectDialog.dismiss();
        }
    }
}
