/*
 * Shows an icon, label, description and radio button for one channel management option. User-made
 * check changes are reported through checkChanged. Row clicks go to DispatchClickListener case 0,
 * which toggles the button. bind sets the checked state from the adapter item, with a tag marking
 * that change as programmatic.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallano.R;

import app.ui.adapters.ChannelManagementAdapter;
import app.util2.SafeCheckedChangeListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RadioFieldViewHolder extends BaseViewHolder {
  public final ImageView iconView;
  public final TextView labelView;
  public final TextView descriptionView;
  public final RadioButton radioButton;

  public RadioFieldViewHolder(ViewGroup parent, Function1<? super Boolean, Unit> checkChanged) {
    super(R.layout.list_item_channel_management_radio_field, parent, null, null, 12);
    this.iconView = (ImageView) itemView.findViewById(R.id.icon);
    this.labelView = (TextView) itemView.findViewById(R.id.label);
    this.descriptionView = (TextView) itemView.findViewById(R.id.description);
    RadioButton button = (RadioButton) itemView.findViewById(R.id.button);
    Intrinsics.checkNotNullExpressionValue(button, "");
    CheckedChangeHandler checkedChangeHandler = new CheckedChangeHandler(checkChanged);
    // SafeCheckedChangeListener gets both the button and the handler, so it can read the button's
    // safe_compound_button_key tag, which bind raises around programmatic changes.
    button.setOnCheckedChangeListener(new SafeCheckedChangeListener(button, checkedChangeHandler));
    this.radioButton = button;
    // Makes the whole row act as a tap target for the radio button.
    this.itemView.setOnClickListener(new DispatchClickListener(this, 0));
  }

  public final void bind(ChannelManagementAdapter.AdapterItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    Number icon = item.iconRes;
    // A null iconRes skips setImageResource, so the view keeps whatever image it already shows.
    if (icon != null) {
      this.iconView.setImageResource(icon.intValue());
    }
    this.labelView.setText(item.text);
    this.descriptionView.setText(item.description);
    Boolean checked = item.checked;
    // A null checked value leaves the button in its current state.
    if (checked != null) {
      boolean isChecked = checked.booleanValue();
      RadioButton radioButton = this.radioButton;
      Intrinsics.checkNotNullExpressionValue(radioButton, "radioButton");
      // The tag marks the change as programmatic while the checked state is set.
      radioButton.setTag(R.id.safe_compound_button_key, true);
      radioButton.setChecked(isChecked);
      // The tag is lowered straight after setChecked, so later taps by the user count as user
      // changes and reach checkChanged.
      radioButton.setTag(R.id.safe_compound_button_key, false);
    }
  }
}
