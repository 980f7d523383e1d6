/*
 * Adapter for recipient rows (types 2 and 3) and section headers (type 4) on top of
 * BaseItemAdapter. It works like ConversationAdapter without conversation rows: type 1 falls to
 * the default branch and throws IllegalArgumentException when its holder is created.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.ui.adapters.holders.RecipientHolder;

import app.list.holders.HeaderViewHolder;
import app.ui.common.RecipientSelection;

public class RecipientAdapter extends BaseItemAdapter {

    public final RequestManager requestManager;

    public RecipientAdapter(RequestManager requestManager, RecipientSelection selector) {
        super(selector);
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdapterItem adapterItem = items.get(position);
        // 2 and 3: recipients, 4: header
        switch (viewHolder.getItemViewType()) {
            case 2:
            case 3:
                RecipientHolder holder = (RecipientHolder) viewHolder;
                // enabled comes from the item, and the checked state comes from the selector at
                // bind time. The users map is passed along so the holder can look up user data for
                // the recipient.
                holder.bindRecipient(adapterItem.recipient, adapterItem.snippet, adapterItem.enabled, selector.containsRecipient(adapterItem.recipient), users);
                break;
            case 4:
                HeaderViewHolder header = (HeaderViewHolder) viewHolder;
                header.titleView.setText(adapterItem.title);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
            case 3:
                // Only recipient holders receive the click and long-click listeners; header
                // holders get none.
                return RecipientHolder.create(parent, requestManager, getOnItemClickListener(), onItemLongClickListener);
            case 4:
                return new HeaderViewHolder(parent);
            default:
                throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }
}
