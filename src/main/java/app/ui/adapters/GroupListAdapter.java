/*
 * Binds groups under section headers. Each GroupItem is either a header (type 1, built from text)
 * or a group row (type 0, built from a Recipient and an optional description factory).
 * onCreateViewHolder makes a HeaderViewHolder or a GroupHolder for these two types and rejects any
 * other. onBindViewHolder then fills the holder from the item at the same position.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.avatars.AvatarPresets;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.HeaderViewHolder;
import app.model.Recipient;
import app.text.list.ItemListFormatter;

import com.bumptech.glide.RequestManager;
import com.zallano.ui.adapters.holders.GroupHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class GroupListAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<GroupItem> items = new ArrayList<>();

	public final RequestManager glide;

	@Nullable
	public OnItemClickListener clickListener;

	public GroupListAdapter(RequestManager glide) {
	this.glide = glide;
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
	GroupItem item = items.get(position);

	switch (holder.getItemViewType()) {
		case 1: {
		HeaderViewHolder h = (HeaderViewHolder) holder;
		CharSequence text = item.text;
		// A null header text is passed on as null instead of being turned into the string "null".
		String title = text == null ? null : text.toString();
		h.titleView.setText(title);
		break;
	}
		case 0: {
		GroupHolder g = (GroupHolder) holder;

		g.name.setText(item.group.name);
		g.avatar.setAvatar(AvatarPresets.fromRecipient(item.group));

		// The description view receives the item's factory, which may be null.
		g.description.setSmartListListener(item.groupDescription);
		break;
	}
	}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
	switch (type) {
		case 0:
		// clickListener is read when the holder is created, so a listener set later does not reach
		// holders that already exist.
		return new GroupHolder(parent, glide, clickListener);
		case 1:
		return new HeaderViewHolder(parent);
		default:
		throw new IllegalArgumentException("unknown type: " + type);
	}
	}

	public static class GroupItem {

		public final int type;
		@Nullable public final CharSequence text;
		public final Recipient group;
		@Nullable public final ItemListFormatter.ItemFactory groupDescription;

		public GroupItem(
		Recipient group,
		@Nullable ItemListFormatter.ItemFactory groupDescription) {
		this.type = 0;
		this.text = null;
		this.group = group;
		this.groupDescription = groupDescription;
		}

		public GroupItem(CharSequence text) {
		this.type = 1;
		this.text = text;
		this.group = null;
		this.groupDescription = null;
		}
	}
}
