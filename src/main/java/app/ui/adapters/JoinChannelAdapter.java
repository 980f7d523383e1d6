/*
 * Lists channels to join together with a footer, and each JoinChannelItem chooses its row layout
 * through type. Types 1 and 2 share JoinChannelHolder; type 2 is shown as already joined and gets
 * no join listener. Type 3 is a ChannelViewHolder wired to clickListener, and type 4 is a footer
 * showing the description text. Item ids feed stable ids, and both listeners are read when holders
 * are created.
 */
package app.ui.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.ChannelViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.model.Channel;
import app.util3.AppUtils;

import com.zallano.R;
import com.zallano.ui.adapters.holders.JoinChannelFooterHolder;
import com.zallano.ui.adapters.holders.JoinChannelHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class JoinChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<JoinChannelItem> items = new ArrayList<>();

	@Nullable
	public OnItemClickListener clickListener;

	@Nullable
	public OnItemClickListener joinClickListener;

	public JoinChannelAdapter() {
	// getItemId returns each item's id, so ids must be unique across items.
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

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	JoinChannelItem item = items.get(position);

	// The switch reads the item's type, the same value getItemViewType returned for this position,
	// so each cast matches the holder onCreateViewHolder built.
	switch (items.get(position).type) {
		case 3: {
		ChannelViewHolder fh = (ChannelViewHolder) holder;
		fh.bindChannel(item.title, item.textColor, item.iconRes, item.iconTint, item.selectable, null);
		break;
	}
		case 4: {
		JoinChannelFooterHolder h = (JoinChannelFooterHolder) holder;
		h.mTextView.setText(item.description);
		break;
	}
		default: {
		JoinChannelHolder h = (JoinChannelHolder) holder;
		h.mNameView.setText(item.title);
		int textColor = item.textColor;
		// A textColor of 0 skips setTextColor and keeps the view's current color.
		if (textColor != 0) {
			h.mNameView.setTextColor(textColor);
		}
		ImageView iconView = h.mIconView;
		// The icon is loaded as a drawable tinted with iconTint, using the icon view's context.
		iconView.setImageDrawable(AppUtils.getDrawableWithTint(iconView.getContext(), item.iconRes, item.iconTint));
		h.mDescriptionView.setText(item.description);
		break;
	}
	}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
	switch (type) {
		case 2: {
		JoinChannelHolder h = new JoinChannelHolder(parent, null);

		// Already joined channels show a disabled button.
		h.mCreateJoinButton.setEnabled(false);
		h.mCreateJoinButton.setText(R.string.channel_add_button_joined);

		return h;
	}
		case 1:
		return new JoinChannelHolder(parent, joinClickListener);
		case 3:
		return new ChannelViewHolder(R.layout.list_item_channel_item, parent, clickListener, null);
		case 4:
		return new JoinChannelFooterHolder(parent);
		default:
		// Any type other than 1 to 4 fails here, instead of producing a holder that binding could
		// not cast.
		throw new IllegalArgumentException("unknown view type: " + type);
	}
	}

	public static class JoinChannelItem {

		public final long id;
		public final int type;
		public final String title;
		@ColorInt
		public final int textColor;
		public final CharSequence description;
		@Nullable public final Channel avatar;
		public final boolean selectable;

		@DrawableRes
		public final int iconRes;
		@ColorInt
		public final int iconTint;

		public JoinChannelItem(
		long id,
		int type,
		String title,
		CharSequence description,
		boolean selectable,
		@DrawableRes int iconRes,
		@ColorInt int iconTint,
		@ColorInt int textColor,
		@Nullable Channel avatar) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.description = description;
		this.selectable = selectable;
		this.iconRes = iconRes;
		this.iconTint = iconTint;
		this.textColor = textColor;
		this.avatar = avatar;
		}
	}
}
