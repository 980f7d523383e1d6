/*
 * Presents a selectable list of user types grouped under headers. Items of viewType 0 bind a
 * UserTypeHolder whose check icon and selected state follow selectionChecker, and items of
 * viewType 1 bind a header title. Each item's id is its stable id.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.UserTypeHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.list.holders.HeaderViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import io.melnolor.recyclerviewext.choice_modes.Selector;

public class UserTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<AdapterItem> items = new ArrayList<>();

    public OnItemClickListener clickListener;
    /**
     * May stay null, in which case no row shows as selected.
     */
    public Selector selectionChecker;

    public UserTypeAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        return items.get(index).id;
    }

    @Override
    public int getItemViewType(int index) {
        return items.get(index).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        final int viewType = holder.getItemViewType();

        final AdapterItem item = items.get(index);

        if (viewType == 0) {
            final UserTypeHolder pickerHolder = (UserTypeHolder) holder;
            final Selector selectionChecker = this.selectionChecker;

            // Looked up by the holder's stable id: an item with id 5 shows as selected when the
            // selector reports 5 as selected.
            final boolean isSelected = selectionChecker != null && selectionChecker.isSelected(holder.getItemId());
            final CharSequence title = item.title;
            final CharSequence description = item.description;

            pickerHolder.mTitleView.setText(title);
            pickerHolder.mDescriptionView.setText(description);
            // The check icon and the row's selected state are both set on every bind, so a
            // recycled holder never keeps an earlier selection.
            pickerHolder.mIconView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            pickerHolder.itemView.setSelected(isSelected);
        } else if (viewType == 1) {
            final HeaderViewHolder pickerHolder = (HeaderViewHolder) holder;

            Intrinsics.checkNotNullParameter(item, "adapterItem");

            final CharSequence title = item.title;
            pickerHolder.titleView.setText(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Only picker rows get the click listener; headers are built without one.
            return new UserTypeHolder(parent, clickListener);
        } else if (viewType == 1) {
            return new HeaderViewHolder(parent);
        } else {
            // Only types 0 and 1 are known; any other viewType in the items list throws here.
            throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }

    public static class AdapterItem {
        final public long id;

        final public int viewType;

        final public CharSequence title;
        final public CharSequence description;

        public AdapterItem(long id, int viewType, CharSequence title, CharSequence description) {
            this.id = id;
            this.viewType = viewType;
            this.title = title;
            this.description = description;
        }
    }
}
