/*
 * Binds a list of email addresses plus rows of other view types, each described by an EmailItem in
 * the public items list. View type 0 gets an EmailViewHolder bound to the item's address. Every
 * other type gets an EmailAddViewHolder, which binding leaves untouched. clickListener must be set
 * before the first holder is created.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.EmailAddViewHolder;
import app.list.holders.EmailViewHolder;
import app.model.Email;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final List<EmailItem> items = new ArrayList<>();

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
	public void onBindViewHolder(
	@NotNull RecyclerView.ViewHolder holder, int position) {
	Intrinsics.checkNotNullParameter(holder, "holder");

	if (holder.getItemViewType() == 0) {
		EmailItem item = items.get(position);
		Email email = item.email;

		// Rows of type 0 whose email is null are skipped here.
		if (email != null) {
		EmailViewHolder emailHolder = (EmailViewHolder) holder;
		emailHolder.titleView.setText(email.address);
		// The primary address gets no remove control, and GONE also frees the control's space in
		// the row.
		emailHolder.removeView.setVisibility(
		email.primary ? View.GONE : View.VISIBLE
		);
		}
	}
	}

	@NotNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
	@NotNull ViewGroup viewGroup, int type) {
	Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");

	if (type == 0) {
		OnItemClickListener clickListener = this.clickListener;
		// Both branches need the listener; if it was never set, this throws
		// UninitializedPropertyAccessException.
		if (clickListener == null) {
		Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
		throw null;
		}
		return new EmailViewHolder(
		viewGroup,
		clickListener
		);
	} else {
		OnItemClickListener clickListener = this.clickListener;
		if (clickListener == null) {
		Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
		throw null;
		}
		return new EmailAddViewHolder(
		viewGroup,
		clickListener
		);
	}
	}

	public static final class EmailItem {
	public final int type;
	@Nullable
	public final Email email;

	public EmailItem(int type, Email email) {
		this.type = type;
		this.email = email;
	}

	public boolean equals(Object other) {
		if (this == other)
		return true;
		else if (!(other instanceof EmailItem))
		return false;

		EmailItem that = (EmailItem) other;
		if (this.type != that.type)
		return false;
		else if (!Intrinsics.areEqual(this.email, that.email))
		return false;
		else
		return true;
	}

	/**
	 * Combines the same two fields that equals compares, so equal items hash alike. For example,
	 * type 1 with a null email gives 1 * 31 + 0 = 31.
	 */
	public int hashCode() {
		int result = this.type;
		result = result * 31 + (this.email == null ? 0 : this.email.hashCode());
		return result;
	}

	public String toString() {
		return "AdapterItem(type=" + this.type + ", email=" + this.email + ')';
	}
	}
}
