/*
 * Binds a settings list with a header, selectable address rows, a footer with a switch and other
 * rows, each described by a SwitchItem. Type 0 creates a header that binding leaves alone, and
 * type 1 a radio row showing address and selected. Type 3 creates a footer whose switch reflects
 * displayEmail, and every other type an EmailAddViewHolder. Every holder except the header gets
 * the click listener, which must be set before such a holder is created.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.EmailAddViewHolder;
import app.list.holders.WorkspaceFooterViewHolder;
import app.list.holders.WorkspaceHeaderViewHolder;
import app.list.holders.WorkspaceRadioViewHolder;

import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsSwitchAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<SwitchItem> items = new ArrayList<>();

	public OnItemClickListener clickListener;

	@Override
	public int getItemCount() {
	return items.size();
	}

	@Override
	public int getItemViewType(int position) {
	return items.get(position).type;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onBindViewHolder(
	@NotNull RecyclerView.ViewHolder holder, int position) {
	Intrinsics.checkNotNullParameter(holder, "holder");
	switch (holder.getItemViewType()) {

		case 3: {
		WorkspaceFooterViewHolder lholder = (WorkspaceFooterViewHolder) holder;


		SwitchItem item = items.get(position);
		Intrinsics.checkNotNullParameter(item, "item");
		lholder.descriptionView.setText(item.text);

		SwitchCompat switchCompat = lholder.switchButton;
		Boolean displayEmail = item.displayEmail;
		// A null displayEmail counts as unchecked, so an item built with mask bit 4 shows the
		// switch off.
		boolean checked = displayEmail == null ? false : displayEmail.booleanValue();

		Intrinsics.checkNotNullExpressionValue(switchCompat, "switchButton");
		// The tag under safe_compound_button_key is true only while setChecked runs and false
		// afterwards, so anything that reads it during the check change sees true. Moving the
		// reset before setChecked would leave it false during that change.
		switchCompat.setTag(
		R.id.safe_compound_button_key,
		true
		);
		switchCompat.setChecked(checked);

		switchCompat.setTag(R.id.safe_compound_button_key, false);

		break;
	}

		case 1: {
		WorkspaceRadioViewHolder lholder = (WorkspaceRadioViewHolder) holder;
		SwitchItem item = items.get(position);
		Intrinsics.checkNotNullParameter(item, "item");
		lholder.titleView.setText(item.address);
		// The radio state comes straight from selected, so rows that are not selected are set
		// unchecked and keep no state from recycling.
		lholder.radioButton.setChecked(item.selected);
	}
	}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
	@NotNull ViewGroup viewGroup, int type) {
	Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
	RecyclerView.ViewHolder result;

	switch (type) {
		case 0:
		result = new WorkspaceHeaderViewHolder(viewGroup);
		break;
		case 1:
		result = new WorkspaceRadioViewHolder(viewGroup, getClickListener());
		break;
		case 3:
		result = new WorkspaceFooterViewHolder(viewGroup, getClickListener());
		break;
		default:
		// Any type other than 0, 1 and 3 lands on this holder rather than throwing.
		result = new EmailAddViewHolder(viewGroup, getClickListener());
		break;
	}

	return result;
	}

	/**
	 * Throws UninitializedPropertyAccessException if no listener was set.
	 */
	public final OnItemClickListener getClickListener() {
	OnItemClickListener clickListener = this.clickListener;
	if (clickListener == null) {
		Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
		throw null;
	}
	return clickListener;
	}

	public static final class SwitchItem {
	public final int type;
	public final String address;
	@Nullable
	public final Boolean displayEmail;
	public final CharSequence text;
	public final boolean selected;

	public SwitchItem(
	int type,
	String address,
	Boolean displayEmail,
	CharSequence text,
	boolean selected,
	int mask) {

		// Each set bit of mask replaces the matching argument with its default value.
		if ((mask & 2) != 0)
		address = (String) null;

		if ((mask & 4) != 0)
		displayEmail = (Boolean) null;

		if ((mask & 8) != 0)
		text = (CharSequence) null;

		if ((mask & 16) != 0)
		selected = false;

		// For example, mask 6 (2 + 4) sets address and displayEmail to null, while text and
		// selected keep the given values; bit 1 has no effect.
		this.type = type;
		this.address = address;
		this.displayEmail = displayEmail;
		this.text = text;
		this.selected = selected;
	}

	public boolean equals(Object other) {
		if (this == other)
		return true;
		else if (!(other instanceof SwitchItem))
		return false;

		SwitchItem that = (SwitchItem) other;
		if (this.type != that.type)
		return false;
		else if (!Intrinsics.areEqual(this.address, that.address))
		return false;
		else if (!Intrinsics.areEqual(this.displayEmail, that.displayEmail))
		return false;
		else if (!Intrinsics.areEqual(this.text, that.text))
		return false;
		else
		return this.selected == that.selected;
	}

	/**
	 * Hashes the same five fields that equals compares, so equal items hash alike. For example,
	 * type 1 with every other field null or false gives 1 * 31 * 31 * 31 * 31 = 923521.
	 */
	public int hashCode() {
		int result = this.type;
		result = result * 31 + (this.address == null ? 0 : this.address.hashCode());
		result = result * 31 + (this.displayEmail == null ? 0 : this.displayEmail.hashCode());
		result = result * 31 + (this.text == null ? 0 : this.text.hashCode());
		result = result * 31 + (this.selected ? 1 : 0);
		return result;
	}

	public String toString() {
		return "AdapterItem(type=" + this.type + ", address=" + this.address + ", displayEmail=" + this.displayEmail + ", text=" + this.text + ", selected=" + this.selected + ')';
	}
	}
}
