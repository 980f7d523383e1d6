/*
 * Lists importable users, channels and groups in a RecyclerView whose rows can be selected. Each
 * ImportItem's type picks the holder, 0 user, 1 channel, 2 group, and its id serves as the stable
 * id. On every bind the shared UserSelection records the holder under its position and applies its
 * checked state before the row's content is filled. Click listeners and the tracker are passed to
 * each holder when it is created.
 */
package app.ui.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.adapters.holders.ImportChannelHolder;
import com.zallano.ui.adapters.holders.ImportGroupHolder;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.list.holders.InflatingViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.list.holders.UserViewHolder;
import app.ui.common.UserSelection;
import com.squareup.phrase.Phrase;
import app.util3.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.RequestManager;

public class ImportAdapter extends RecyclerView.Adapter {

    /**
     * Rows in order; callers change the list directly and must notify the adapter themselves.
     */
    public final List<ImportItem> items = new ArrayList<ImportItem>();
    public final RequestManager imageLoader;
    /**
     * Shared with every holder and written on each bind, so it must be non-null before the first
     * bind.
     */
    public UserSelection viewHolderTracker;

    /**
     * Read when a holder is created; holders built earlier keep the listener they were given then.
     */
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener selectionListener;

    public ImportAdapter(RequestManager imageLoader, UserSelection viewHolderTracker) {
        // Stable ids come from ImportItem.id, so ids should be unique across items.
        setHasStableIds(true);
        this.imageLoader = imageLoader;
        this.viewHolderTracker = viewHolderTracker;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InflatingViewHolder inflatingViewHolder = (InflatingViewHolder) holder;
        // The tracker keeps holders in a SparseArray keyed by adapter position through weak
        // references, so a later bind at the same position replaces the entry and the tracker
        // alone does not keep a recycled holder alive.
        UserSelection viewHolderTracker1 = ImportAdapter.this.viewHolderTracker;

        // Remember the holder bound at this position so its state can be refreshed later
        ((SparseArray) viewHolderTracker1.userItems.array).put(position, new WeakReference<>(inflatingViewHolder));
        // Applies the tracker's checked state as soon as the holder is registered for its new
        // position.
        viewHolderTracker1.updateCheckedState(inflatingViewHolder);
        ImportItem adapterItem = ImportAdapter.this.items.get(position);
        switch (inflatingViewHolder.getItemViewType()) {
            case 0:
                UserViewHolder userViewHolder = (UserViewHolder) inflatingViewHolder;
                Intrinsics.checkNotNullParameter(adapterItem, "adapterItem");
                userViewHolder.bind(adapterItem.id, adapterItem.name, adapterItem.description, adapterItem.avatar, adapterItem.enabled, -1L, adapterItem.summary);
                break;
            case 1:
                ImportChannelHolder importChannelHolder = (ImportChannelHolder) inflatingViewHolder;
                importChannelHolder.mName.setText(adapterItem.name);
                long[] jArr = adapterItem.memberIds;
                // The member count becomes a plural string with its counter slot filled: three ids
                // give the plural form for 3 with counter 3; an empty array still shows 0, while
                // null clears the text.
                if (jArr != null) {
                    int length = jArr.length;
                    String quantityString = importChannelHolder.mDescription.getResources().getQuantityString(R.plurals.users_count, length);
                    TextView textView1 = importChannelHolder.mDescription;
                    Phrase counterFormatter1 = Phrase.from(quantityString);
                    counterFormatter1.put("counter", length);
                    textView1.setText(counterFormatter1.format());
                } else {
                    importChannelHolder.mDescription.setText((CharSequence) null);
                }
                // Channel icons are tinted by the item's colorIndex.
                importChannelHolder.mIcon.setImageDrawable(AppUtils.getDrawableWithTint(importChannelHolder.itemView.getContext(), adapterItem.iconRes, adapterItem.colorIndex));
                return;
            case 2:
                ImportGroupHolder importGroupHolder = (ImportGroupHolder) inflatingViewHolder;
                importGroupHolder.mName.setText(adapterItem.name);
                if (adapterItem.memberIds != null) {
                    int length2 = adapterItem.memberIds.length;
                    String quantityString2 = importGroupHolder.mDescription.getResources().getQuantityString(R.plurals.users_count, length2);
                    TextView textView2 = importGroupHolder.mDescription;
                    Phrase counterFormatter2 = Phrase.from(quantityString2);
                    counterFormatter2.put("counter", length2);
                    textView2.setText(counterFormatter2.format());
                } else {
                    importGroupHolder.mDescription.setText((CharSequence) null);
                }
                // Group icons ignore colorIndex and take the theme's colorControlNormal tint
                // instead.
                importGroupHolder.mIcon.setImageDrawable(AppUtils.getTintedDrawable(importGroupHolder.mIcon.getContext(), adapterItem.iconRes, 0, app.util5.AppUtils.getThemeColorStateList(importGroupHolder.mIcon.getContext().getTheme(), R.attr.colorControlNormal)));
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InflatingViewHolder layoutBoundViewHolder;
        if (viewType == 0) {
            layoutBoundViewHolder = new UserViewHolder(parent, ImportAdapter.this.imageLoader, ImportAdapter.this.itemClickListener, ImportAdapter.this.selectionListener, ImportAdapter.this.viewHolderTracker);
        } else if (viewType == 1) {
            layoutBoundViewHolder = new ImportChannelHolder(parent, ImportAdapter.this.itemClickListener, ImportAdapter.this.selectionListener, ImportAdapter.this.viewHolderTracker);
        } else if (viewType == 2) {
            layoutBoundViewHolder = new ImportGroupHolder(parent, ImportAdapter.this.itemClickListener, ImportAdapter.this.selectionListener, ImportAdapter.this.viewHolderTracker);
        } else {
            // Types other than 0, 1 and 2 are rejected with the type in the message.
            throw new IllegalArgumentException(Intrinsics.stringPlus("unknown view type: ", viewType));
        }
        return layoutBoundViewHolder;
    }

    /**
     * Plain lookup by position; positions outside items throw IndexOutOfBoundsException.
     */
    public ImportAdapter.ImportItem getItem(int position) {
        return items.get(position);
    }

    /**
     * One importable row; user rows read name, description, avatar, enabled and summary, channel
     * rows read name, memberIds, iconRes and colorIndex, group rows the same except colorIndex.
     */
    public static class ImportItem {
        public final long id;
        public final int type;
        public final String name;
        public final String description;
        public final Avatar avatar;
        public final boolean enabled;
        public final long[] memberIds;
        public final int iconRes;
        public final int colorIndex;
        public final CharSequence summary;

        public ImportItem(long id, int type, String name, String description, Avatar avatar, boolean enabled, long[] memberIds, int iconRes, int colorIndex, boolean extraFlag, CharSequence summary) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.description = description;
            this.avatar = avatar;
            this.enabled = enabled;
            this.summary = summary;
            this.memberIds = memberIds;
            this.iconRes = iconRes;
            this.colorIndex = colorIndex;
        }
    }
}
