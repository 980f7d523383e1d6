/*
 * Shows a list of BaseModel items for multi-selection, each row built by MultiSelectableHolder
 * with the shared click listener. itemFormatter supplies each row's label and icon, and
 * selectionTracker, when set, marks the rows whose stable id is selected.
 */
package app.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseModel;
import app.dialogs.MultiSelectDialog;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import io.melnolor.recyclerviewext.choice_modes.Selector;

import com.zallano.ui.adapters.holders.MultiSelectableHolder;

import java.util.ArrayList;
import java.util.List;

// multi select adapter

public class SelectableListAdapter<I extends BaseModel> extends RecyclerView.Adapter {

    public final List<I> items;
    /**
     * Optional: when null, every row is drawn unselected.
     */
    public Selector selectionTracker;
    /**
     * Must be set before any row is bound, because onBindViewHolder calls it for every row's label
     * and icon.
     */
    public MultiSelectDialog.ItemPresenter<I> itemFormatter;
    public OnItemClickListener clickListener;



    public SelectableListAdapter() {
        this.items = new ArrayList<>();
        setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Stable ids come from each model's modelId, which is also the id selectionTracker is
        // queried with, so modelIds must be unique within items.
        return items.get(position).modelId;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiSelectableHolder holder_ = (MultiSelectableHolder) holder;
        I item = items.get(position);

        CharSequence title = itemFormatter.getLabel(item);
        Drawable icon = itemFormatter.getIcon(item);
        boolean isSelected =
                selectionTracker != null &&
                        selectionTracker.isSelected(holder_.getItemId());

        holder_.mIconView.setImageDrawable(icon);
        holder_.mNameView.setText(title);

        // Selection is shown only through the row view's selected state.
        holder.itemView.setSelected(isSelected);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, and clickListener is handed to each holder as it is
        // created.
        return new MultiSelectableHolder(parent, clickListener);
    }

}
