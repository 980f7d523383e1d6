/*
 * Channel row whose layout the caller chooses. bindChannel writes the name, an optional title
 * color, a tinted icon, the private-marker visibility and an optional marker text, and row clicks
 * reach clickListener through BaseViewHolder.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallano.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelViewHolder extends BaseViewHolder {

    public static final int DEFAULT_VALUE4 = 0;

    public final TextView nameView = itemView.findViewById(R.id.name);
    public final ImageView iconView = itemView.findViewById(R.id.icon);
    public final ImageView privateMarkerView = itemView.findViewById(R.id.private_marker);
    /**
     * This view is nullable because the caller's layout may lack the marker id, so bindChannel
     * checks it before use.
     */
    @Nullable public final TextView markerView = itemView.findViewById(R.id.marker);

    public ChannelViewHolder(
            @LayoutRes int layout,
            @NonNull ViewGroup parent,
            @Nullable OnItemClickListener clickListener,
            DefaultConstructorMarker marker
    ) {
        super(layout, parent, clickListener);
    }

    public final void bindChannel(
            CharSequence title,
            int titleColor,
            @DrawableRes int icon,
            @ColorInt int iconColor,
            boolean chatsDisabled,
            CharSequence marker
    ) {
        nameView.setText(title);
        // A titleColor of 0 leaves the current text color as it is, since holders are reused.
        if (titleColor != 0) {
            nameView.setTextColor(titleColor);
        }

        iconView.setImageResource(icon);
        // The tint covers every view state, because ColorStateList.valueOf builds a single-color
        // list.
        iconView.setImageTintList(ColorStateList.valueOf(iconColor));

        View privateMarkerView = this.privateMarkerView;
        // When chatsDisabled is true the private marker is hidden. When it is false the marker is
        // shown.
        privateMarkerView.setVisibility(chatsDisabled ? View.GONE : View.VISIBLE);

        TextView markerView = this.markerView;
        if (markerView != null) {
            // A null marker hides the view, and setText(null) then clears any text from an earlier
            // bind.
            markerView.setVisibility(marker != null ? View.VISIBLE : View.GONE);
            markerView.setText(marker);
        }
    }
}
