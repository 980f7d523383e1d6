/*
 * Adapter for a list that mixes recent conversations (type 1), recipients (types 2 and 3) and
 * section headers (type 4), using BaseItemAdapter's item list. onCreateViewHolder and
 * onBindViewHolder switch on the same types, so a new type must be added to both. An unknown type
 * throws IllegalArgumentException when its holder is created. Recipient rows are bound with the
 * shared users map and with the selector's answer at bind time.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.ui.adapters.holders.RecentConversationHolder;
import com.zallano.ui.adapters.holders.RecipientHolder;

import app.list.holders.HeaderViewHolder;
import app.ui.common.RecipientSelection;

public class ConversationAdapter extends BaseItemAdapter {

    public final RequestManager requestManager;

    public ConversationAdapter(RequestManager requestManager, RecipientSelection selector) {
        super(selector);
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdapterItem adapterItem = items.get(position);
        // 1: conversation, 2 and 3: recipients, 4: header
        switch (viewHolder.getItemViewType()) {
            case 1:
                RecentConversationHolder channelHolder = (RecentConversationHolder) viewHolder;
                channelHolder.mNameView.setText(adapterItem.title);
                // avatarPair must not be null for type 1 rows. A row built with the three-argument
                // AdapterItem constructor has none and fails here.
                channelHolder.mAvatarView.setForegroundAvatar(adapterItem.avatarPair.foreground);
                channelHolder.mAvatarView.setBackgroundAvatar(adapterItem.avatarPair.background);
                channelHolder.mDescriptionView.setText(adapterItem.snippet);
                // GONE rather than INVISIBLE, so an unarchived row leaves no gap where the marker
                // would be.
                channelHolder.mArchivedView.setVisibility(adapterItem.archived ? View.VISIBLE : View.GONE);
                channelHolder.mNameView.requestLayout();
                break;
            case 2:
            case 3:
                RecipientHolder recipientHolder = (RecipientHolder) viewHolder;
                // containsRecipient is read only while binding, so a selection change appears only
                // after the row is re-bound, for example through removeRecipient.
                recipientHolder.bindRecipient(adapterItem.recipient, adapterItem.snippet, adapterItem.enabled, selector.containsRecipient(adapterItem.recipient), users);
                break;
            case 4:
                HeaderViewHolder header = (HeaderViewHolder) viewHolder;
                header.titleView.setText(adapterItem.title);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The click listener is read when the holder is built; holders made earlier keep
                // the value they were given then.
                return new RecentConversationHolder(parent, requestManager, getOnItemClickListener());
            case 2:
            case 3:
                return RecipientHolder.create(parent, requestManager, getOnItemClickListener(), onItemLongClickListener);
            case 4:
                return new HeaderViewHolder(parent);
            default:
                throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }
}
