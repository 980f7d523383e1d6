package com.zallano.ui.fragments.dialogs;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.model.base.BaseModel;
import com.zallano.ui.adapters.MultiSelectableListAdapter;
import com.zallano.ui.fragments.ItemClickHandler;
import com.zallano.ui.fragments.SelectionChangedHandler;

import io.melnolor.recyclerviewext.choice_modes.MultiSelector;

import java.util.Arrays;
import java.util.List;

import selectlisteners.CancelClickListener;

/**
 * Dialog listing items with optional multi-selection; selection and the Save button exist only
 * when getSelectedIds() is non-null.
 */
public abstract class MultiSelectableListDialog<I extends BaseModel> extends AppCompatDialogFragment {

    public static final int DEFAULT_INDEX = 0;

    public MultiSelector selector;
    /**
     * Holds the initial selection, sorted in place, as the baseline for enabling Save; null means
     * selection is disabled.
     */
    public long[] selectedIds;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(MultiSelectableListDialog dialog, long[] selectedIds);
    }

    public interface ItemPresenter<I extends BaseModel> {
        CharSequence getItemTitle(I item);

        Drawable getItemIcon(I item);
    }

    /**
     * @return Array of items to be presented in the dialog. Don't return null.
     */
    public abstract I[] getItems();

    /**
     * @return Array with pre-selected ids. If null, selection is disabled.
     */
    @Nullable
    public abstract long[] getSelectedIds();

    public abstract ItemPresenter<I> createItemPresenter();

    /**
     * @return Title of the dialog.
     */
    public abstract CharSequence getDialogTitle();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View contentView = inflater.inflate(R.layout.dialog_multi_select_list, null, false);

        MultiSelectableListAdapter<I> adapter = new MultiSelectableListAdapter<>();
        List<I> items = Arrays.asList(getItems());
        ItemPresenter<I> itemPresenter = createItemPresenter();
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.itemPresenter = itemPresenter;
        // Notify the adapter's observers that the data set changed.
        adapter.a.b();

        RecyclerView recycler = contentView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext(), x0);
        AlertController.AlertParams params = dialogBuilder.a;
        params.p = contentView;
        params.o = 0;
        CharSequence title = getDialogTitle();
        dialogBuilder.a.d = title;
        dialogBuilder.b(R.string.dialog_button_cancel, null);

        // The returned array itself is sorted below, so callers see their array reordered.
        selectedIds = getSelectedIds();
        if (null != selectedIds) {
            // Sort so the initial selection can be compared with the current one.
            Arrays.sort(selectedIds);

            // Set MultiSelector and track selection changes.
            selector = new MultiSelector(recycler, adapter);
            selector.c.add(new SelectionChangedHandler(this));

            // Restore the selection from saved state or apply the pre-selected ids.
            if (null != savedInstanceState) {
                selector.e(savedInstanceState);
            }
            else {
                // Pre-selected ids are applied only on first creation, so a restored selection is
                // not overwritten.
                for (long id : selectedIds) {
                    selector.g(id, true);
                }
            }

            // Set MultiSelector in adapter so view is updated accordingly.
            adapter.multiSelector = selector;
            adapter.itemClickListener = new ItemClickHandler(this);

            // Save button is only offered when selection is enabled.
            dialogBuilder.d(R.string.dialog_button_save, new CancelClickListener(this));
        }

        return dialogBuilder.a();
    }

    /**
     * Enables Save only when the sorted current selection differs from the sorted initial one.
     * Example: initial {3, 1} becomes {1, 3}; a current {3, 1} also sorts to {1, 3}, so Save stays
     * disabled.
     */
    public final void updateSaveButton() {
        AlertDialog dialog = (AlertDialog) D0;
        // Either the dialog or the button may be absent; both cases return early and leave the
        // button as it is.
        if (null == dialog) {
            return;
        }

        Button saveButton = dialog.d(AlertDialog.BUTTON_POSITIVE);
        if (null == saveButton) {
            return;
        }

        boolean enable = false;

        if (null != selectedIds && null != selector) {
            // Enable saving only if the selection differs from the initial one.
            long[] currentlySelected = selector.b();
            // Without sorting, the same ids in a different order would compare unequal.
            Arrays.sort(currentlySelected);
            enable = !Arrays.equals(selectedIds, currentlySelected);
        }

        saveButton.setEnabled(enable);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes the Save state each time this runs, so a restored selection is reflected.
        updateSaveButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only written when selection is enabled; otherwise no selector exists.
        if (null != selector) {
            outState.putLongArray(":selector_selected_ids", selector.b());
        }
    }

}
