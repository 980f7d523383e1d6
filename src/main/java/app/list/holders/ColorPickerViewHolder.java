/*
 * Builds a channel colour field row whose spinner lists every ChannelColor value. Each selection
 * is reported to the colorSelected callback.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.Spinner;

import com.zallano.R;

import app.ui.adapters.ChannelColorAdapter;
import app.util2.ChannelColor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class ColorPickerViewHolder extends BaseViewHolder {
  public final Spinner colorSpinner;

  public ColorPickerViewHolder(ViewGroup parent, Function1<? super Integer, Unit> colorSelected) {
    super(R.layout.list_item_channel_management_color_field, parent, null, null, 12);
    Objects.requireNonNull(ChannelColor.Companion);
    ChannelColor[] colors = ChannelColor.values;
    // The adapter is built from the full ChannelColor.values array, so spinner positions line up
    // with that array's indexes.
    ChannelColorAdapter adapter = new ChannelColorAdapter(colors);
    Spinner spinner = (Spinner) this.itemView.findViewById(R.id.color);
    spinner.setAdapter(adapter);
    // The callback receives the spinner position, not a colour. For example, position 2 means
    // ChannelColor.values[2].
    spinner.setOnItemSelectedListener(new ColorSelectionListener(colorSelected));
    this.colorSpinner = spinner;
  }
}
