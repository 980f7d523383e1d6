/*
 * Presents a caller-supplied list of titled values as single-choice rows with a title and a radio
 * button. Positions serve as stable ids, so a Selector marks rows by index; without a selector
 * every row shows unchecked. The click listener, possibly null, goes to each holder when it is
 * created.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.ThemeViewHolder;
import io.melnolor.recyclerviewext.choice_modes.Selector;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TitleSelectionAdapter extends RecyclerView.Adapter {
  /**
   * Kept as the same list the caller passed, so later edits to it must be followed by notify
   * calls.
   */
  public final List<TitledItem> items;
  public Selector selector;
  public OnItemClickListener itemClickListener;

  public TitleSelectionAdapter(List<TitledItem> items) {
    this.items = items;
    setHasStableIds(true);
  }

  @Override
  public long getItemId(int position) {
    // The position is the stable id, e.g. the first item has id 0.
    return position;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
    Intrinsics.checkNotNullParameter(themeViewHolder, "holder");
    CharSequence title = TitleSelectionAdapter.this.items.get(position).title;
    Selector selector = TitleSelectionAdapter.this.selector;
    // A missing selector is allowed here and simply leaves the radio unchecked.
    boolean isSelected = selector == null ? false : selector.isSelected(themeViewHolder.getItemId());
    Intrinsics.checkNotNullParameter(title, "title");
    themeViewHolder.titleView.setText(title);
    themeViewHolder.radioButton.setChecked(isSelected);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    return new ThemeViewHolder(parent, TitleSelectionAdapter.this.itemClickListener);
  }

  /**
   * Pairs a display title with the value it stands for; equality covers both, so equal titles with
   * different values are different items.
   */
  public static final class TitledItem {
    public final CharSequence title;
    public final String value;

    public TitledItem(CharSequence title, String value) {
      this.title = title;
      this.value = value;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof TitledItem)) {
        return false;
      }
      TitledItem titledItem = (TitledItem) other;
      if (!Intrinsics.areEqual(this.title, titledItem.title)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.value, titledItem.value)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Mixes title then value with factor 31, matching the fields equals compares.
      int result = this.title.hashCode() * 31;
      result += this.value.hashCode();
      return result;
    }

    @Override
    public String toString() {
      StringBuilder stringBuilder = new StringBuilder("AdapterItem(title=");
      stringBuilder.append((Object) this.title);
      stringBuilder.append(", value=");
      return stringBuilder.append(this.value).append(')').toString();
    }
  }
}
