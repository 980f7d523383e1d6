/*
 * Channel row with an icon, a name, a private marker and a checkbox, inflated from a fixed layout.
 * A row click reaches clickListener through BaseViewHolder.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallano.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelCheckboxViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE2 = 0;

    /**
     * These initializers run after the super constructor has inflated itemView, so findViewById
     * already has a view to search.
     */
    public final ImageView iconView = itemView.findViewById(R.id.icon);
    public final TextView nameView = itemView.findViewById(R.id.name);
    public final View privateMarkerView = itemView.findViewById(R.id.private_marker);
    public final CheckBox checkBox = itemView.findViewById(R.id.checkbox);

    public ChannelCheckboxViewHolder(
            ViewGroup parent,
            @Nullable OnItemClickListener clickListener,
            DefaultConstructorMarker marker
    ) {
        super(R.layout.list_item_channel_checkbox, parent, clickListener);
    }
}
