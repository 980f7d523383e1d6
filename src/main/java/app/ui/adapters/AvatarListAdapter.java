/*
 * Binds a list of people, each row a RecipientViewHolder showing an avatar, a name, a description
 * line and a tinted action icon. Rows live in the public items list, and the adapter reports each
 * row's id and view type from its AvatarItem. The adapter has no method that changes items, so
 * whoever edits the list must also notify the adapter. clickListener must be set before the first
 * holder is created, and the shared Glide RequestManager is handed to every holder.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.avatar.core.Avatar;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.RecipientViewHolder;
import app.text.list.ItemListFormatter;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AvatarListAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<AvatarItem> items;

	public final RequestManager glide;

	public OnItemClickListener clickListener;

	public AvatarListAdapter(RequestManager glide) {
	this.glide = glide;
	this.items = new ArrayList<>();

	// RecyclerView treats rows with equal ids as the same item, so each AvatarItem.id in items
	// must be unique.
	this.setHasStableIds(true);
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

	@Override
	public void onBindViewHolder(
	@NotNull RecyclerView.ViewHolder holder, int position) {
	RecipientViewHolder lholder = (RecipientViewHolder) holder;
	Intrinsics.checkNotNullParameter(lholder, "holder");

	AvatarItem item = items.get(position);
	Intrinsics.checkNotNullParameter(item, "adapterItem");

	int type = item.type;
	Avatar avatar = item.avatar;
	String title = item.name;
	int iconRes = item.iconRes;
	String description = item.subtitle;
	ItemListFormatter.ItemFactory actionState = item.actionState;

	lholder.avatarView.setAvatar(avatar);
	lholder.nameView.setText(title);

	// Type -1 writes the subtitle as plain text. Type -2 hands actionState to the description
	// view's formatter and refreshes it. Any other type leaves the description view as the
	// recycled holder last had it.
	switch (type) {
		case -1:
		lholder.descriptionView.setText(description);
		break;
		case -2:
		ItemListFormatter formatter = lholder.descriptionView.smartListText;
		formatter.setItemFactory(actionState);
		formatter.refresh();
		break;
	}

	int idColor;
	Context context = lholder.addRemoveView.getContext();

	// The tint follows the icon: add uses the theme's colorAccent, remove the destructive color
	// and done the green tint. Any other icon, including 0, gets a transparent tint.
	switch (iconRes) {
		case R.drawable.ic_action_mode_person_add:
		idColor = ThemeAttrs.resolveThemeAttr(context, "context.theme", R.attr.colorAccent);
		break;
		case R.drawable.ic_action_mode_person_remove:
		idColor = context.getColor(R.color.theme_tw_default_actionable_destructive_idle);
		break;
		case R.drawable.ic_user_type_done:
		idColor = context.getColor(R.color.theme_tw_default_meta_green_tint);
		break;
		default:
		idColor = context.getColor(android.R.color.transparent);
		break;
	}

	lholder.addRemoveView.setImageResource(
	iconRes
	);
	lholder.addRemoveView.setImageTintList(
	ColorStateList.valueOf(idColor)
	);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
	@NotNull ViewGroup parent, int viewType) {
	Intrinsics.checkNotNullParameter(parent, "parent");

	RequestManager glide1 = this.glide;
	OnItemClickListener clickListener1 = this.clickListener;
	// Holders receive the listener when they are created; if it is still null, this throws
	// UninitializedPropertyAccessException.
	if (clickListener1 == null) {
		Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
		throw null;
	}

	return new RecipientViewHolder(
	parent,
	glide1,
	clickListener1
	);
	}

	public static final class AvatarItem {
	public final int type;
	public final long id;
	@Nullable public final Avatar avatar;
	public final String name;
	@Nullable public final String subtitle;
	@DrawableRes
	public final int iconRes;
	@Nullable public final ItemListFormatter.ItemFactory actionState;

	/**
	 * Passes mask 0, so every argument is kept as given and actionState is null.
	 */
	public AvatarItem(int type, long id, String name, @Nullable Avatar avatar, int iconRes, String subtitle) {
		this(type, id, name, avatar, iconRes, subtitle, null, 0);
	}

	public AvatarItem(
	int type,
	long id,
	String name,
	@Nullable Avatar avatar,
	int iconRes,
	String subtitle,
	@Nullable ItemListFormatter.ItemFactory actionState,
	int mask) {

		// Each set bit of mask replaces the matching argument with its default value.
		if ((mask & 16) != 0)
		iconRes = 0;

		// For example, mask 48 (16 + 32) clears iconRes to 0 and subtitle to null but keeps
		// actionState; bits other than 16, 32 and 64 change nothing.
		if ((mask & 32) != 0)
		subtitle = (String) null;

		if ((mask & 64) != 0)
		actionState = (ItemListFormatter.ItemFactory) null;

		this.type = type;
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.iconRes = iconRes;
		this.subtitle = subtitle;
		this.actionState = actionState;
	}
	}
}
