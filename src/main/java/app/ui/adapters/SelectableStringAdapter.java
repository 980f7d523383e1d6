/*
 * Shows a fixed array of time-off type strings as single-choice rows, each with a preset avatar, a
 * display name and a radio button. Item ids are plain positions, so selector entries refer to
 * indexes into types. Both selector and onItemClickListener must be assigned before rows are bound
 * or created, or Kotlin's uninitialized-property exception is thrown.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.avatars.AvatarPresets;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.TimeOffTypeViewHolder;
import io.melnolor.recyclerviewext.choice_modes.Selector;
import com.zallano.util.TimeOffUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SelectableStringAdapter extends RecyclerView.Adapter {
  public final String[] types;
  public Selector selector;

  public OnItemClickListener onItemClickListener;

  public SelectableStringAdapter(String[] types) {
    this.types = types;
    setHasStableIds(true);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the stable id, e.g. the third string has id 2; ids stay meaningful
    // only while the array's order is unchanged.
    return position;
  }

  @Override
  public int getItemCount() {
    return types.length;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TimeOffTypeViewHolder timeOffTypeViewHolder = (TimeOffTypeViewHolder) holder;
    Intrinsics.checkNotNullParameter(timeOffTypeViewHolder, "holder");
    String type = types[position];
    Selector selector = SelectableStringAdapter.this.getSelector();

    // With these ids the holder's item id equals its position, so selection is looked up by index.
    boolean isSelected = selector.isSelected(timeOffTypeViewHolder.getItemId());
    Intrinsics.checkNotNullParameter(type, "type");
    {
      // Avatar and label are both derived from the raw type string.
      timeOffTypeViewHolder.avatarView.setAvatar(AvatarPresets.fromType(type));

      TextView textView = timeOffTypeViewHolder.titleView;
      Context context = timeOffTypeViewHolder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
      textView.setText(TimeOffUtils.getTimeOffVariantName(context, type));

      timeOffTypeViewHolder.radioButton.setChecked(isSelected);

    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    OnItemClickListener onItemClickListener = SelectableStringAdapter.this.onItemClickListener;
    if (onItemClickListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
      throw null;
    }
    return new TimeOffTypeViewHolder(parent, onItemClickListener);
  }

  /**
   * Throws when read before selector has been assigned.
   */
  public final Selector getSelector() {
    Selector selector = this.selector;
    if (selector == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selector");
      throw null;
    }
    return selector;
  }
}
