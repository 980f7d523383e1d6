/*
 * Lists selectable destinations in a RecyclerView: channels, conversations, groups, posts and post
 * threads, plus header and progress rows, with each SelectItem's type picking the holder that is
 * built and how it is bound. Conversation and group rows look up their users in usersById, so that
 * map must hold the ids an item refers to before it is bound; a missing id passes null to
 * AvatarPresets.fromMember. The progress row's bar follows the loading flag only when that row is
 * bound. Holders receive whatever itemClickListener holds at the moment they are created.
 */
package app.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.adapters.holders.SelectConversationHolder;
import com.zallano.ui.adapters.holders.SelectGroupHolder;
import com.zallano.ui.adapters.holders.SelectPostHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.avatars.AvatarPresets;
import app.list.holders.ChannelViewHolder;
import app.list.holders.HeaderViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.ProgressViewHolder;
import kotlin.jvm.internal.Intrinsics;
import app.model.User2;

public class SelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final RequestManager glide;
	/**
	 * Public and mutable; nothing in this class notifies RecyclerView when it changes.
	 */
	public List<SelectItem> items = new ArrayList<>();
	/**
	 * User lookup for conversation rows (userId) and group rows (userIds[0] and userIds[1]).
	 */
	public Map<Long, User2> usersById = new HashMap<>();
	public OnItemClickListener itemClickListener;
	public boolean loading;
	/** Whether another page can be loaded (SelectDestinationFragment's pagination and trailing progress row). */
	public boolean hasMoreData;

	public SelectItemAdapter(RequestManager glide) {
		this.glide = glide;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift along with the rows; stable ids are not enabled here.
		return position;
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
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Posts and post threads share SelectPostHolder; binding tells them apart by type.
		switch (viewType) {
			case SelectItem.TYPE_CHANNEL:
				return new ChannelViewHolder(R.layout.list_item_channel_item, parent, itemClickListener, null);
			case SelectItem.TYPE_POST:
			case SelectItem.TYPE_CHANNEL_POST_THREAD
					:
				return new SelectPostHolder(parent, itemClickListener);
			case SelectItem.TYPE_GROUP:
				return new SelectGroupHolder(parent, glide, itemClickListener);
			case SelectItem.TYPE_CONVERSATION:
				return new SelectConversationHolder(parent, glide, itemClickListener);
			case SelectItem.TYPE_PROGRESS:
				return new ProgressViewHolder(parent);
			case SelectItem.TYPE_HEADER:
				return new HeaderViewHolder(parent);
			default:
				throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type: ", viewType));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SelectItem adapterItem = items.get(position);
		switch (holder.getItemViewType()) {
			case SelectItem.TYPE_CHANNEL: {
				ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
				SelectItem item = items.get(position);
				Intrinsics.checkNotNullParameter(item, "item");
				CharSequence charSequence = item.title;
				Intrinsics.checkNotNullExpressionValue(charSequence, "item.title");
				int i3 = item.count;
				int i4 = item.color;
				boolean z = item.archived;
				// Channel rows pass 0 as bindChannel's second argument and no marker text; count,
				// color and archived fill the remaining slots.
				String markerText = null;
				viewHolder.bindChannel(charSequence, 0, i3, i4, z, markerText);
				break;
			}
			case SelectItem.TYPE_POST:
			case SelectItem.TYPE_CHANNEL_POST_THREAD: {
				SelectPostHolder viewHolder3 = (SelectPostHolder) holder;
				boolean isThread = adapterItem.type == SelectItem.TYPE_CHANNEL_POST_THREAD;
				CharSequence title = adapterItem.title;
				int color = adapterItem.color;
				viewHolder3.mNameView.setText(title);

				// Empty or null titles fall back to the holder's untitledText, overriding the
				// setText just above.
				if (!TextUtils.isEmpty(title))
					viewHolder3.mNameView.setText(title);
				else
					viewHolder3.mNameView.setText(viewHolder3.untitledText);

				// Thread rows take the item's color; plain posts use the holder's secondary text
				// color.
				if (isThread)
					viewHolder3.mNameView.setTextColor(color);
				else
					viewHolder3.mNameView.setTextColor(viewHolder3.secondaryTextColor);

				break;
			}
			case SelectItem.TYPE_GROUP:
				SelectGroupHolder viewHolder3 = (SelectGroupHolder) holder;
				// Group rows need at least two userIds, or indexing throws; the first user becomes
				// the foreground avatar and the second the background.
				User2 user1 = usersById.get(adapterItem.userIds[0]);
				User2 user2 = usersById.get(adapterItem.userIds[1]);
				CharSequence title = adapterItem.title;

				viewHolder3.mNameView.setText(title);
				viewHolder3.mDoubleAvatarView.setForegroundAvatar(AvatarPresets.fromMember(user1));
				viewHolder3.mDoubleAvatarView.setBackgroundAvatar(AvatarPresets.fromMember(user2));
				break;
			case SelectItem.TYPE_CONVERSATION:
				SelectConversationHolder viewHolder = (SelectConversationHolder) holder;
				User2 user = usersById.get(adapterItem.userId);
				CharSequence t = adapterItem.title;

				viewHolder.mNameView.setText(t);
				viewHolder.mAvatarView.setAvatar(AvatarPresets.fromMember(user));
				break;
			case SelectItem.TYPE_PROGRESS:
				ProgressViewHolder viewHolder2 = (ProgressViewHolder) holder;
				// For example, loading false keeps the row but hides its bar with GONE.
				viewHolder2.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
				break;
			case SelectItem.TYPE_HEADER:
				HeaderViewHolder viewHolder4 = (HeaderViewHolder) holder;
				Intrinsics.checkNotNullParameter(adapterItem, "adapterItem");
				viewHolder4.titleView.setText(adapterItem.title);
				break;
		}
	}

	/**
	 * One row of the list; the TYPE_ constants are the only view types onCreateViewHolder accepts.
	 */
	public static class SelectItem {
		public final static int TYPE_CHANNEL = 0;
		public final static int TYPE_CONVERSATION = 1;
		public final static int TYPE_GROUP = 2;
		public final static int TYPE_POST = 3;
		public final static int TYPE_PROGRESS = 8;
		public final static int TYPE_HEADER = 7;
		public final static int TYPE_CHANNEL_POST_THREAD = 6;
		public final long id, userId;
		public final CharSequence title;
		public final int type, count, color;
		public final boolean archived;
		public final long[] userIds;

		/**
		 * Stores the arguments without checks; a channel row with a null title throws at bind.
		 */
		public SelectItem(long id, int type, CharSequence title, boolean archived, int count, int color, long[] userIds, long userId) {
			this.id = id;
			this.type = type;
			this.title = title;
			this.archived = archived;
			this.count = count;
			this.color = color;
			this.userIds = userIds;
			this.userId = userId;
		}
	}
}
