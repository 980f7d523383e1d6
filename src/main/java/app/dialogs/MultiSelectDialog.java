/*
 * A base dialog that lists items from a subclass in a RecyclerView, formatted by the subclass's
 * presenter. When the subclass supplies selected ids, the dialog allows multi-selection through a
 * MultiSelector and adds a save button. That button is enabled only while the current selection
 * differs from the initial one. When the subclass supplies no ids, the list has only a cancel
 * button. selectedIds and selector are set in onCreateDialog; updateConfirmEnabled,
 * onSaveInstanceState and SelectionChangedListener read them.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseModel;
import app.conversation.detail.DialogClickListener;
import io.melnolor.recyclerviewext.choice_modes.MultiSelector;
import app.ui.adapters.SelectableListAdapter;

import com.zallano.R;

import java.util.Arrays;
import java.util.List;
import androidx.appcompat.app.AppCompatDialogFragment;

public abstract class MultiSelectDialog<I extends BaseModel> extends AppCompatDialogFragment {
    /**
     * The initial ids, sorted in place. They are the baseline for change detection and stay null
     * in the mode without selection.
     */
    public long[] selectedIds;
    /**
     * Null when no selected ids were supplied. onSaveInstanceState and updateConfirmEnabled check
     * for this.
     */
    public MultiSelector selector;

    public interface ItemPresenter<I extends BaseModel> {
        Drawable getIcon(I i);

        CharSequence getLabel(I i);
    }

    public interface SelectionListener {
        void onSelectionChanged(MultiSelectDialog dialog, long[] ids);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_select_list, null, false);
        SelectableListAdapter selectableListAdapter = new SelectableListAdapter<>();
        // Arrays.asList needs a non-null array, so getItems must not return null.
        List list = Arrays.asList(getItems());
        ItemPresenter<I> presenter = getPresenter();
        // Replaces the adapter's contents and sets the presenter before the single
        // notifyDataSetChanged call.
        selectableListAdapter.items.clear();
        selectableListAdapter.items.addAll(list);
        selectableListAdapter.itemFormatter = presenter;
        selectableListAdapter.notifyDataSetChanged();
        RecyclerView view = (RecyclerView) inflate.findViewById(R.id.recycler);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(selectableListAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), getTheme());
        builder.setView(inflate);
        builder.setTitle(getTitle());
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        long[] selectedIds = getSelectedIds();
        this.selectedIds = selectedIds;
        if (selectedIds != null) {
            // Sorted so that updateConfirmEnabled can compare with Arrays.equals regardless of
            // order. For example, {5, 2} becomes {2, 5}.
            Arrays.sort(selectedIds);
            MultiSelector newSelector = new MultiSelector(view, selectableListAdapter);
            this.selector = newSelector;
            // Each change in the selection recomputes whether save is enabled.
            newSelector.listeners.add(new SelectionChangedListener(this));
            // When the dialog is recreated, the selection comes from the saved bundle instead of
            // the initial ids.
            if (bundle != null) {
                this.selector.onRestoreInstanceState(bundle);
            } else {
                for (long j : this.selectedIds) {
                    this.selector.setSelected(j, true);
                }
            }
            // The adapter and the click listener both use the same selector, so row taps toggle
            // the same selection that the adapter reads.
            selectableListAdapter.selectionTracker = this.selector;
            selectableListAdapter.clickListener = new ItemSelectionListener(this, 0);
            // Save is added only in the selectable mode. This button is the positive button that
            // updateConfirmEnabled looks up.
            builder.setPositiveButton(R.string.dialog_button_save, new DialogClickListener(this, 1));
        }
        return builder.create();
    }

    public final void updateConfirmEnabled() {
        AlertDialog dialog = (AlertDialog) getDialog();
        // Returns early before the dialog exists or after it has gone.
        if (dialog == null) {
            return;
        }
        // The positive button is the save button set above.
        Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (saveButton == null) {
            return;
        }
        MultiSelector currentSelector;
        boolean selectionChanged = false;
        // Without a baseline or selector, the button stays disabled. For example, with an initial
        // {2, 5}, a current {5, 2} sorts equal and keeps save disabled, while a current {2}
        // enables it.
        if (this.selectedIds != null && (currentSelector = this.selector) != null) {
            long[] currentIds = currentSelector.getSelectedIds();
            Arrays.sort(currentIds);
            selectionChanged = !Arrays.equals(this.selectedIds, currentIds);
        }
        saveButton.setEnabled(selectionChanged);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on resume, once the dialog and its buttons exist, so the button state matches a
        // restored selection.
        updateConfirmEnabled();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MultiSelector currentSelector = this.selector;
        if (currentSelector != null) {
            // Saves the current ids under this key, but only in the selectable mode.
            bundle.putLongArray(":selector_selected_ids", currentSelector.getSelectedIds());
        }
    }

    /**
     * Items to list; must not be null.
     */
    public abstract I[] getItems();

    /**
     * Supplies the label and icon for each row.
     */
    public abstract ItemPresenter<I> getPresenter();

    /**
     * The initially selected ids. Null turns off selection and the save button.
     */
    public abstract long[] getSelectedIds();

    /**
     * The dialog title.
     */
    public abstract CharSequence getTitle();
}
