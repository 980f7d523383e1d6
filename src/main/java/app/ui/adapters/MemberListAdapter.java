/*
 * Binds member rows in conversation style, group rows with paired avatars, a loading row and
 * action buttons, each described by a MemberItem. The item's type picks the holder: 0 and 1 get
 * ConversationViewHolder, 2 and 3 get GroupConversationViewHolder, 4 gets a progress row and 5 a
 * title-and-icon button. Types 1 and 3 are created with a true flag. setItems replaces the rows
 * and redraws them, and both listeners must be set before the first holder that needs them is
 * created.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.avatar.core.Avatar;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.ConversationViewHolder;
import app.list.holders.GroupConversationViewHolder;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.list.holders.ProgressViewHolder;
import app.list.holders.TitleIconViewHolder;
import app.model.SendStatus;
import app.util2.ConversationAvatarPair;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class MemberListAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<MemberItem> items = new ArrayList<>();
	public final RequestManager    glide;

	/**
	 * Read only when the progress row is bound, so a change shows only after that row is bound
	 * again, for example through a notify call.
	 */
	public boolean loading;

	public OnItemClickListener     itemClickListener;
	public OnItemLongClickListener longClickListener;

	public MemberListAdapter(RequestManager glide) {
	this.glide = glide;
	// getItemId returns MemberItem.id, so ids must be unique across the list.
	setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
	return items.size();
	}

	@Override
	public long getItemId(int position) {
	return items.get(position).id;
	}

	@Override
	public int getItemViewType(int position) {
	return items.get(position).type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	// Switching on the holder's own type keeps each cast in line with what onCreateViewHolder
	// built for that type.
	switch (holder.getItemViewType()) {

		case 0:
		case 1:
	{
		ConversationViewHolder gholder = (ConversationViewHolder) holder;

		MemberItem item = items.get(position);

		gholder.bindTexts(
		item.title,
		item.description,
		item.footer,
		item.highlighted
		);

		// A null avatar hides the avatar view, so the recycled holder's last avatar is not shown.
		gholder.avatarView.setVisibility(item.avatar != null ? View.VISIBLE : View.INVISIBLE);
		if (item.avatar != null)
			gholder.avatarView.setAvatar(item.avatar);

		break;
	}

		case 2:
		case 3:
	{
		GroupConversationViewHolder gholder = (GroupConversationViewHolder) holder;

		MemberItem item = items.get(position);

		gholder.bindTexts(
		item.title,
		item.description,
		item.footer,
		item.highlighted
		);

		// A null badge likewise hides the recycled holder's previous avatars.
		gholder.avatarView.setVisibility(item.badge != null ? View.VISIBLE : View.INVISIBLE);
		if (item.badge != null) {
			gholder.avatarView.setForegroundAvatar(item.badge.foreground);
			gholder.avatarView.setBackgroundAvatar(item.badge.background);
		}


		break;
	}

		case 4:
	{
		ProgressViewHolder lholder = (ProgressViewHolder) holder;
		// GONE rather than INVISIBLE, so the bar takes no space while nothing is loading.
		lholder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		break;
	}

		case 5:
	{
		TitleIconViewHolder lholder = (TitleIconViewHolder) holder;

		MemberItem item = items.get(position);
		Integer iconRes = item.iconRes;
		lholder.titleView.setText(item.title);
		if (iconRes != null)
			lholder.iconView.setImageResource(iconRes);
		break;
	}
	}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
	switch (type) {
		case 1:
		case 0:
	{
		// getItemClickListener throws if no click listener was set, and the long-click listener is
		// checked the same way just below.
		OnItemClickListener clickListener = getItemClickListener();
		OnItemLongClickListener longClickListener = this.longClickListener;
		if (longClickListener == null) {
			Intrinsics.throwUninitializedPropertyAccessException("onItemLongClickListener");
			throw null;
		}
		return new ConversationViewHolder(
		viewGroup,
		glide,
		clickListener,
		longClickListener,
		type == 1
		);
	}
		case 3:
		case 2:
	{
		OnItemClickListener clickListener = getItemClickListener();
		OnItemLongClickListener longClickListener = this.longClickListener;
		if (longClickListener == null) {
			Intrinsics.throwUninitializedPropertyAccessException("onItemLongClickListener");
			throw null;
		}
		return new GroupConversationViewHolder(
		viewGroup,
		glide,
		clickListener,
		longClickListener,
		type == 3
		);
	}
		case 4:
	{
		return new ProgressViewHolder(viewGroup);
	}
		case 5: {
		// Action buttons get the click listener but no long-click listener.
		return new TitleIconViewHolder(
		R.layout.list_item_action_button,
		viewGroup,
		getItemClickListener(),
		null
		);
	}

	default:
		throw new IllegalArgumentException("unknown view type");
	}
	}

	/**
	 * Replaces all rows with the given list.
	 */
	public void setItems(List<MemberItem> items) {
		// The final list is cleared and refilled in place, because every bind reads from it.
		// notifyDataSetChanged then has all rows rebound.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Returns the click listener, or throws UninitializedPropertyAccessException if it is still
	 * null. Every holder type that handles taps calls this when it is created.
	 */
	public final OnItemClickListener getItemClickListener() {
	OnItemClickListener itemClickListener = this.itemClickListener;
	if (itemClickListener == null) {
		Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
		throw null;
	}
	return itemClickListener;
	}

	/**
	 * Row data fixed at construction; type must be 0 to 5, or onCreateViewHolder throws.
	 */
	public static final class MemberItem {

		public final long id;

		public final int type;

		public final CharSequence title;

		@Nullable
		public final CharSequence subtitle;

		@Nullable
		public final CharSequence description;

		@Nullable
		public final CharSequence footer;

		@Nullable
		public final CharSequence hint;

		@Nullable
		public final Avatar avatar;

		/**
		 * Supplies the foreground and background avatars for group rows, types 2 and 3.
		 */
		@Nullable
		public final ConversationAvatarPair badge;

		public final SendStatus syncState;

		public final long timestamp;

		public final int iconRes;

		public final boolean highlighted;

		public final boolean pinned;

		public final boolean muted;

		public final boolean hidden;

		public MemberItem(
		long id,
		int type,
		CharSequence title,
		@Nullable CharSequence subtitle,
		@Nullable CharSequence description,
		@Nullable CharSequence footer,
		@Nullable CharSequence hint,
		long[] members,
		@Nullable Avatar avatar,
		@Nullable ConversationAvatarPair badge,
		long timestamp,
		boolean highlighted,
		boolean pinned,
		boolean muted,
		boolean hidden,
		SendStatus syncState,
		int iconRes,
		int mask
		) {
		// Each set bit of mask replaces the matching argument with its default value.
		if ((mask & 0x8000) != 0)
			syncState = SendStatus.SYNCED;

		// The bits in use run from 8 to 0x10000; id, type, title and members have no bit. For
		// example, mask 0x8400 sets syncState to SYNCED and timestamp to 0 and keeps every other
		// argument.
		if ((mask & 8) != 0)
			subtitle = null;

		if ((mask & 0x10) != 0)
			description = null;

		if ((mask & 0x20) != 0)
			footer = null;

		if ((mask & 0x40) != 0)
			hint = null;

		if ((mask & 0x100) != 0)
			avatar = null;

		if ((mask & 0x200) != 0)
			badge = null;

		if ((mask & 0x400) != 0)
			timestamp = 0L;

		if ((mask & 0x800) != 0)
			highlighted = false;

		if ((mask & 0x1000) != 0)
			pinned = false;

		if ((mask & 0x2000) != 0)
			muted = false;

		if ((mask & 0x4000) != 0)
			hidden = false;

		if ((mask & 0x10000) != 0)
			iconRes = 0;

		this.id = id;
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.footer = footer;
		this.hint = hint;
		this.avatar = avatar;
		this.badge = badge;
		this.timestamp = timestamp;
		this.highlighted = highlighted;
		this.pinned = pinned;
		this.muted = muted;
		this.hidden = hidden;
		this.syncState = syncState;
		this.iconRes = iconRes;
		}
	}
}
