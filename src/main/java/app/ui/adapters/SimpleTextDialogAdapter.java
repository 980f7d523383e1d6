/*
 * Lists channels by name, one SimpleTextDialogHolder per channel, with stable ids taken from each
 * channel's modelId. The list belongs to the caller and is read on every count, id and bind, so
 * changes need a notify call. itemClickListener is handed to each holder at creation.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.SimpleTextDialogHolder;

import java.util.List;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.model.Channel;

public class SimpleTextDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Channel> items;
    public OnItemClickListener itemClickListener;

    public SimpleTextDialogAdapter(List<Channel> items) {
        this.items = items;
        // Stable ids require modelId to be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).modelId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SimpleTextDialogHolder) holder).mTextView.setText(items.get(position).name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read at creation time, so it must be assigned before the list is first
        // laid out.
        return new SimpleTextDialogHolder(parent, itemClickListener);
    }
}
