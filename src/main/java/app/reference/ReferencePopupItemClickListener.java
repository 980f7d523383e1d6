package app.reference;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.model.Reference;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Passes the reference of a clicked popup list item to the popup's selection callback.
 */
public final class ReferencePopupItemClickListener implements
        AdapterView.OnItemClickListener {

    /** Member variables. */
    public final @NonNull ReferencePopupConfig popup;


    /** Constructor. */
    public ReferencePopupItemClickListener(@NonNull ReferencePopupConfig popup) {
        this.popup = popup;
    }

    /** Class implementations. */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReferencePopupConfig config = popup;
        Function1<Reference, Unit> function = config.onItemSelected;

        // The position is used directly as an index into the adapter's items, so that list must be
        // in the same order as the rows shown in the popup.
        Reference ref = config.adapter.getItems().get(position).getReference();
        function.invoke(ref);
    }
}
