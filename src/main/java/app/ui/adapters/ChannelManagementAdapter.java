/*
 * Shows a channel's editable settings as a RecyclerView list of name and description fields, a
 * color picker, two radio rows for the open state and section headers. Callers fill items with
 * AdapterItem rows whose type picks the holder: 1 name, 2 description, 3 color, 4 and 5 radio, 6
 * header. onCreateViewHolder hands each edit holder the matching listener field, so those fields
 * must be assigned before the list first lays out rows of their types. Both radio rows report to
 * onOpenStateChangedListener; row 5 goes through InvertedOpenStateToggleListener, which flips the
 * value first.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.list.holders.BaseViewHolder;
import app.list.holders.ColorPickerViewHolder;
import app.list.holders.EditTextViewHolder;
import app.list.holders.HeaderViewHolder;
import app.list.holders.RadioFieldViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ChannelManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Receives each name edit; it is read only when a type-1 holder is created, so it must be set
   * before then or creation throws.
   */
  public Function1<? super String, Unit> onNameChangedListener;
  public Function1<? super String, Unit> onDescriptionChangedListener;
  /**
   * Receives the index the user picks in the color row's spinner; needed before a type-3 holder is
   * created.
   */
  public Function1<? super Integer, Unit> onColorIndexChangedListener;
  /**
   * Read by both radio rows' toggle listeners at the moment of a toggle, not at holder creation,
   * so it only has to be set before the first toggle.
   */
  public Function1<? super Boolean, Unit> onOpenStateChangedListener;
  /**
   * Rows in display order; nothing in this adapter changes it or sends notifications, so whoever
   * edits it must call the matching notify method.
   */
  public final List<AdapterItem> items = new ArrayList<>();

  public ChannelManagementAdapter() {
    // With stable ids RecyclerView tracks rows by AdapterItem.id, so each id should be unique
    // within items.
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
    Intrinsics.checkNotNullParameter(holder, "holder");
    // Dispatches on the holder's own view type, fixed when onCreateViewHolder built it for that
    // type, so each cast below matches the holder class made there.
    switch (holder.getItemViewType()) {
      case 1:
        EditTextViewHolder editNameViewHolder = (EditTextViewHolder) holder;
        AdapterItem items = ChannelManagementAdapter.this.items.get(position);
        editNameViewHolder.bindItem(items);
        break;

      case 2:
        EditTextViewHolder editDescViewHolder = (EditTextViewHolder) holder;
        AdapterItem items1 = ChannelManagementAdapter.this.items.get(position);
        editDescViewHolder.bindItem(items1);
        break;

      case 3:
      {
        ColorPickerViewHolder colorPickerViewHolder = (ColorPickerViewHolder) holder;
        AdapterItem items2 = ChannelManagementAdapter.this.items.get(position);
        Intrinsics.checkNotNullParameter(items2, "item");
        Number channelColorIndex = items2.channelColorIndex;
        // A null index leaves the spinner on its current selection, which for a recycled holder is
        // whatever the previous row set.
        if (channelColorIndex != null) {
          int colorIndex = ((Number) channelColorIndex).intValue();
          colorPickerViewHolder.colorSpinner.setSelection(colorIndex);
        }
      }break;

      // Types 4 and 5 bind identically; they differ only in the toggle listener attached at
      // creation.
      case 5:
        RadioFieldViewHolder radioClosedViewHolder = (RadioFieldViewHolder) holder;
        AdapterItem items4 = ChannelManagementAdapter.this.items.get(position);
        radioClosedViewHolder.bind(items4);
        break;

      case 4:
        RadioFieldViewHolder radioFieldViewHolder = (RadioFieldViewHolder) holder;
        AdapterItem items3 = ChannelManagementAdapter.this.items.get(position);
        radioFieldViewHolder.bind(items3);
        break;

      case 6:
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        AdapterItem adapterItem = ChannelManagementAdapter.this.items.get(position);
        Intrinsics.checkNotNullParameter(adapterItem, "adapterItem");
        headerViewHolder.titleView.setText(adapterItem.text);
        break;

      // Unknown types bind nothing here; onCreateViewHolder has already rejected them.
      default:
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    BaseViewHolder baseViewHolder;
    switch (viewType) {
      case 1:
        Function1<? super String, Unit> onNameChangedListener = ChannelManagementAdapter.this.onNameChangedListener;
        // A missing listener raises Kotlin's uninitialized-property exception instead of building
        // a holder with no callback; the same check guards types 2 and 3.
        if (onNameChangedListener == null) {
          Intrinsics.throwUninitializedPropertyAccessException("onNameChangedListener");
          throw null;
        }
        baseViewHolder = new EditTextViewHolder(R.layout.list_item_channel_management_text_field_name, parent, onNameChangedListener, null);
        break;

      case 2:
        Function1<? super String, Unit> onDescriptionChangedListener = ChannelManagementAdapter.this.onDescriptionChangedListener;
        if (onDescriptionChangedListener == null) {
          Intrinsics.throwUninitializedPropertyAccessException("onDescriptionChangedListener");
          throw null;
        }
        baseViewHolder = new EditTextViewHolder(R.layout.list_item_channel_management_text_field_description, parent, onDescriptionChangedListener, null);
        break;

      case 3:
        Function1<? super Integer, Unit> onColorIndexChangedListener = ChannelManagementAdapter.this.onColorIndexChangedListener;
        if (onColorIndexChangedListener == null) {
          Intrinsics.throwUninitializedPropertyAccessException("onColorIndexChangedListener");
          throw null;
        }

        baseViewHolder = new ColorPickerViewHolder(parent, onColorIndexChangedListener);
        break;

      case 5:
        // Type 5 reports the negation of its radio state: checking it sends false to
        // onOpenStateChangedListener.
        InvertedOpenStateToggleListener invertedOpenStateToggleListener = new InvertedOpenStateToggleListener(ChannelManagementAdapter.this);
        baseViewHolder = new RadioFieldViewHolder(parent, invertedOpenStateToggleListener);
        break;

      case 4:
        // Type 4 passes the radio state through unchanged.
        OpenStateToggleListener openStateToggleListener = new OpenStateToggleListener(ChannelManagementAdapter.this);
        baseViewHolder = new RadioFieldViewHolder(parent, openStateToggleListener);
        break;

      case 6:
        baseViewHolder = new HeaderViewHolder(parent);
        break;

      default:
        // Any type outside 1 to 6 is rejected, e.g. 7 gives the message "unknown type: 7".
        throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type: ", Integer.valueOf(viewType)));
    }
    return baseViewHolder;
  }

  /**
   * One immutable row; which fields matter depends on type, e.g. text is the title for a type-6
   * header and channelColorIndex the spinner position for type 3.
   */
  public static final class AdapterItem {
    public final long id;
    public final int type;
    public final CharSequence text;
    public final CharSequence description;
    public final Integer iconRes;
    public final Boolean checked;
    public final Integer channelColorIndex;
    public final Avatar userAvatar;
    public final CharSequence userTimeOffText;
    public final boolean forceFocus;

    /**
     * Each set bit of mask swaps one argument for its default: 4 text, 8 description, 16 iconRes,
     * 32 checked and 64 channelColorIndex become null, 512 makes forceFocus false. For example
     * mask 12 drops text and description. id and type are always kept.
     */
    public AdapterItem(long id, int type, CharSequence text, CharSequence description, Integer iconRes, Boolean checked, Integer channelColorIndex, Avatar userAvatar, CharSequence userTimeOffText, boolean forceFocus, int mask) {
      text = (mask & 4) != 0 ? null : text;
      description = (mask & 8) != 0 ? null : description;
      iconRes = (mask & 16) != 0 ? null : iconRes;
      checked = (mask & 32) != 0 ? null : checked;
      channelColorIndex = (mask & 64) != 0 ? null : channelColorIndex;
      forceFocus = (mask & 512) != 0 ? false : forceFocus;

      this.id = id;
      this.type = type;
      this.text = text;
      this.description = description;
      this.iconRes = iconRes;
      this.checked = checked;
      this.channelColorIndex = channelColorIndex;
      this.userAvatar = null;
      this.userTimeOffText = null;
      this.forceFocus = forceFocus;
    }

    @Override
    public boolean equals(Object other) {
      // Two items are equal only when every field matches, nulls included, so any changed field
      // makes them unequal.
      if (this == other) {
        return true;
      }
      if (!(other instanceof AdapterItem)) {
        return false;
      }
      AdapterItem adapterItem = (AdapterItem) other;
      if (this.id != adapterItem.id) {
        return false;
      }
      if (this.type != adapterItem.type) {
        return false;
      }
      if (!Intrinsics.areEqual(this.text, adapterItem.text)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.description, adapterItem.description)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.iconRes, adapterItem.iconRes)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.checked, adapterItem.checked)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.channelColorIndex, adapterItem.channelColorIndex)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.userAvatar, adapterItem.userAvatar)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.userTimeOffText, adapterItem.userTimeOffText)) {
        return false;
      }
      if (this.forceFocus != adapterItem.forceFocus) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the 64-bit id into 32 bits by XOR of its halves (id (1L<<32)|1 folds to 0), then
      // mixes each field in with factor 31; null fields add 0, which keeps this consistent with
      // equals.
      int result = ((int) (this.id ^ (this.id >>> 32)) * 31 + this.type) * 31;
      CharSequence charSequence = this.text;
      int result2 = (result + (charSequence == null ? 0 : charSequence.hashCode())) * 31;
      CharSequence charSequence1 = this.description;
      int result3 = (result2 + (charSequence1 == null ? 0 : charSequence1.hashCode())) * 31;
      Integer integer = this.iconRes;
      int result4 = (result3 + (integer == null ? 0 : integer.hashCode())) * 31;
      Boolean bool = this.checked;
      int result5 = (result4 + (bool == null ? 0 : bool.hashCode())) * 31;
      Integer integer1 = this.channelColorIndex;
      int result6 = (result5 + (integer1 == null ? 0 : integer1.hashCode())) * 31;
      Avatar avatar = this.userAvatar;
      int result7 = (result6 + (avatar == null ? 0 : avatar.hashCode())) * 31;
      CharSequence charSequence2 = this.userTimeOffText;
      int result8 = (result7 + (charSequence2 != null ? charSequence2.hashCode() : 0)) * 31;
      boolean bool1 = this.forceFocus;
      return result8 + (bool1 ? 1 : 0);
    }

    @Override
    public String toString() {
      // Lists every field by name, in declaration order, for logging.
      StringBuilder stringBuilder = new StringBuilder("AdapterItem(id=");
      stringBuilder.append(this.id);
      stringBuilder.append(", type=");
      stringBuilder.append(this.type);
      stringBuilder.append(", text=");
      stringBuilder.append(this.text);
      stringBuilder.append(", description=");
      stringBuilder.append(this.description);
      stringBuilder.append(", iconRes=");
      stringBuilder.append(this.iconRes);
      stringBuilder.append(", checked=");
      stringBuilder.append(this.checked);
      stringBuilder.append(", channelColorIndex=");
      stringBuilder.append(this.channelColorIndex);
      stringBuilder.append(", userAvatar=");
      stringBuilder.append(this.userAvatar);
      stringBuilder.append(", userTimeOffText=");
      stringBuilder.append(this.userTimeOffText);
      stringBuilder.append(", forceFocus=");
      return stringBuilder.append(this.forceFocus).append(')').toString();
    }
  }
}
